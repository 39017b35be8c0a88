package com.yj.zbsdk.module.zb

import android.view.View
import com.yj.zbsdk.ZbSdk
import com.yj.zbsdk.adapter.ZB_TaskAllListAdapter
import com.yj.zbsdk.data.zb_task.Zb_NewTaskData

// The task home's click listeners: the four entry buttons report their TaskType to the host's
// OnResultListener; a task opens its details; the tips box opens the task being done.

class TaskItemListener : ZB_TaskAllListAdapter.ItemListener

/**
 * Does nothing when the host has set no OnResultListener. The other entry buttons behave the same.
 */
object TaskSearchClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ZB_TaskHomeFragment.getListener()?.onResult(ZB_TaskHomeFragment.TaskType.TASKSEARCH.ID)
    }
}

object TaskSalaClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ZB_TaskHomeFragment.getListener()?.onResult(ZB_TaskHomeFragment.TaskType.TASKZBSALA.ID)
    }
}

object TaskDemoClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ZB_TaskHomeFragment.getListener()?.onResult(ZB_TaskHomeFragment.TaskType.TASKDEMO.ID)
    }
}

object TaskGameClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ZB_TaskHomeFragment.getListener()?.onResult(ZB_TaskHomeFragment.TaskType.TASKGAME.ID)
    }
}

class TipsClickListener(private val data: Zb_NewTaskData) : View.OnClickListener {
    override fun onClick(v: View?) {
        // 0 is ChatSource.ORDER's list type, so this opens the task's public info rather than the
        // user's own task.
        ZbSdk.getInstance().releaseTaskWithType(data.task_id, 0)
    }
}
