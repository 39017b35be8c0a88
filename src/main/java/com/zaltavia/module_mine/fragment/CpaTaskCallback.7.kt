/*
 * Handles a Moku task list by keeping only entries whose classify is "cpa", storing them in the
 * shared reference and opening the detail screen for one random task; an empty list, an empty
 * filter result or an API error each show the no-task toast.
 */
package com.zaltavia.module_mine.fragment

import android.content.Context
import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.exception.MokuException
import com.fendasz.moku.planet.helper.MokuHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.zaltavia.frame.common.manager.ActivityManager2
import com.zaltavia.utils.ToastUtil
import kotlin.jvm.internal.Ref

/**
 * taskListRef belongs to the caller, so the filtered list stays visible there after this callback
 * returns.
 */
class CpaTaskCallback(private val taskListRef: Ref.ObjectRef<List<ClientSampleTaskData>?>) : ApiDataCallBack {
    override fun success(i: Int, o: Any?) {
        handleTaskList(i, o as ClientSampleTaskDataList)
    }

    @Throws(MokuException::class)
    fun handleTaskList(i: Int, taskList: ClientSampleTaskDataList) {
        val dataList = taskList.list
        if (dataList.isNotEmpty()) {
            // Replaced only when Moku returns tasks; for example, three tasks with one "cpa" store
            // a one-element list.
            taskListRef.element = dataList.filter {
                it.classify == "cpa"
            }

            taskListRef.element?.let {
                if (it.isNotEmpty()) {
                    MokuHelper.startMokuDetailActivity(
                        ActivityManager2.getInstance().currentActivity() as Context,
                        it.random().taskDataId!!
                    )
                } else {
                    ToastUtil.showToast("暂时无任务")
                }
            }
        } else {
            ToastUtil.showToast("暂时无任务")
        }
    }

    override fun error(code: Int, msg: String?) {
        ToastUtil.showToast("暂时无任务")
    }
}
