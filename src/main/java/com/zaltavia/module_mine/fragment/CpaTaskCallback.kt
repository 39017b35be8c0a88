/*
 * Handles the Moku task-list callback by keeping only tasks classified "cpa" in the shared listRef
 * and opening the detail page of one of them, chosen at random, in the current activity. The error
 * callback, an empty list and a list with no cpa tasks all end in the same toast.
 */
package com.zaltavia.module_mine.fragment

import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.helper.MokuHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.zaltavia.frame.common.manager.ActivityManager2
import com.zaltavia.utils.ToastUtil
import kotlin.jvm.internal.Ref

class CpaTaskCallback(private val listRef: Ref.ObjectRef<List<ClientSampleTaskData>?>) : ApiDataCallBack {

    override fun success(p0: Int, p1: Any?) {
        // A result that is not a ClientSampleTaskDataList throws ClassCastException here.
        handleTaskList(p0, p1 as ClientSampleTaskDataList)
    }

    override fun error(p0: Int, p1: String?) {
        ToastUtil.showToast("暂时无任务")
    }

    fun handleTaskList(p0: Int, p1: ClientSampleTaskDataList) {
        val list = p1.list
        if (list.isNotEmpty()) {
            listRef.element = list.filter { it.classify == "cpa" }
            listRef.element?.let { mgList ->
                if (mgList.isNotEmpty()) {
                    // indices.random() picks any valid index with equal chance, e.g. 0..3 for four
                    // cpa tasks.
                    MokuHelper.startMokuDetailActivity(
                        ActivityManager2.getInstance().currentActivity(),
                        mgList[mgList.indices.random()].taskDataId
                    )
                } else {
                    ToastUtil.showToast("暂时无任务")
                }
            }
        } else {
            ToastUtil.showToast("暂时无任务")
        }
    }
}
