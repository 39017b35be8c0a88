/*
 * Registers, under the route path below, a FragmentProvider whose getFragment returns
 * TaskCenterFragment3.newInstance() on each call; init is empty, so callers need no setup step
 * before it.
 */
package com.zaltavia.module_task.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.FragmentProvider
import com.zaltavia.module_task.fragment.TaskCenterFragment3

@Route(path = "/moduleGameTaskCenter/TaskCenterFragment3", name = "任务中心3")
class TaskCenterFragment3Provider : FragmentProvider {
    override fun init(context: Context?) {
    }

    override fun getFragment(): Fragment {
        return TaskCenterFragment3.newInstance()
    }
}
