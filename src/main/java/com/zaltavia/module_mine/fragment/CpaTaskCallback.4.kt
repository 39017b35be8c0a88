/*
 * Receives a task list from the Moku SDK and keeps only the entries classified "cpa". It stores
 * them in the shared ref and opens the detail page of one task picked at random. An SDK error, an
 * empty list and a list with no CPA entries all end in the same no-tasks toast.
 */
package com.zaltavia.module_mine.fragment

import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.helper.MokuHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.zaltavia.frame.common.manager.ActivityManager2
import com.zaltavia.utils.ToastUtil
import kotlin.jvm.internal.Ref

/**
 * CPA任务回调处理类
 */
class CpaTaskCallback(private val ref: Ref.ObjectRef<List<ClientSampleTaskData>?>) : ApiDataCallBack<ClientSampleTaskDataList> {
    override fun success(type: Int, o: ClientSampleTaskDataList) {
        handleTaskList(type, o)
    }

    override fun error(code: Int, message: String?) {
        ToastUtil.showToast("暂时无任务")
    }

    fun handleTaskList(type: Int, taskList: ClientSampleTaskDataList) {
        val list = taskList.list
        if (list.isNotEmpty()) {
            val filteredList = list.filter { 
                it.classify == "cpa" 
            }
            // Writing into the ObjectRef lets whoever passed it in see the filtered list after
            // this callback has run.
            ref.element = filteredList
            
            val finalList = ref.element!!
            
            if (finalList.isNotEmpty()) {
                val currentContext = ActivityManager2
                        .getInstance()
                        .currentActivity()
                // The index is uniform over the non-empty list, so three CPA tasks give 0, 1 or 2.
                val randomIndex = finalList.indices.random()
                val randomTask = finalList[randomIndex]
                MokuHelper.startMokuDetailActivity(currentContext, randomTask.taskDataId)
            } else {
                ToastUtil.showToast("暂时无任务")
            }
        } else {
            ToastUtil.showToast("暂时无任务")
        }
    }
}
