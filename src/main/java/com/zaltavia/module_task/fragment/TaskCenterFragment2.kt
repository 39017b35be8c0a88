package com.zaltavia.module_task.fragment

/**
 * The task centre under its route "任务中心2": the same page as [TaskCenterFragment] (nothing in
 * the tree tells the numbered task centres apart), so that the navigation config can name it.
 */
class TaskCenterFragment2 : TaskCenterFragment() {
    companion object {
        @JvmStatic
        fun newInstance(): TaskCenterFragment2 {
            // Returns this subclass, so the route builds this class rather than the base page.
            return TaskCenterFragment2()
        }
    }
}
