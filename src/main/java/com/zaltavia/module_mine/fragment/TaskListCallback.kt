/*
 * Handles a task-list reply by keeping only tasks whose classify is "cpa" and opening the detail
 * screen for a random one on the current activity. The filtered list is written into the shared
 * ref, so any holder of the same Ref.ObjectRef sees it. Every empty or failed outcome shows the
 * same no-task toast.
 */
package com.zaltavia.module_mine.fragment

import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.helper.MokuHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.zaltavia.frame.common.manager.ActivityManager2
import com.zaltavia.utils.ToastUtil
import kotlin.jvm.internal.Ref

class TaskListCallback(private val ref: Ref.ObjectRef<List<ClientSampleTaskData>?>) : ApiDataCallBack<ClientSampleTaskDataList> {
    override fun success(code: Int, obj: ClientSampleTaskDataList) {
        val taskDataList: ClientSampleTaskDataList = obj
        val taskList: List<ClientSampleTaskData> = taskDataList.list
        if (taskList.isNotEmpty()) {
            // ref is replaced only when the reply has tasks. On an empty reply or an error it
            // keeps its earlier value.
            ref.element = taskList.filter {
                it.classify == "cpa"
            }
            if (ref.element!!.isNotEmpty()) {
                val topActivity = ActivityManager2.getInstance().currentActivity()
                // indices.random() throws on an empty range, which the check above rules out. For
                // example, 5 tasks of which 2 are cpa give index 0 or 1.
                val clientSampleTaskData = ref.element!![ref.element!!.indices.random()]
                val taskDataId = clientSampleTaskData.taskDataId
                MokuHelper.startMokuDetailActivity(topActivity, taskDataId)
            } else {
                ToastUtil.showToast("暂时无任务")
            }
        } else {
            ToastUtil.showToast("暂时无任务")
        }
    }

    /**
     * code and msg are ignored, and failures look the same to the user as empty results.
     */
    override fun error(code: Int, msg: String?) {
        ToastUtil.showToast("暂时无任务")
    }

}
