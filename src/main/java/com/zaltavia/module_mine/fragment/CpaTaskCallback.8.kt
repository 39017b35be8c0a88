/*
 * Handles a task list from the Moku SDK. It keeps only tasks classified as cpa and stores them in
 * the caller's shared reference. It then opens the detail screen of one of them picked at random,
 * or shows the same no-task toast when nothing qualifies.
 */
package com.zaltavia.module_mine.fragment

import android.content.Context
import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.helper.MokuHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.zaltavia.frame.common.manager.ActivityManager2
import com.zaltavia.utils.ToastUtil
import kotlin.jvm.internal.Ref

class CpaTaskCallback(private val mgListRef: Ref.ObjectRef<List<ClientSampleTaskData>?>) : ApiDataCallBack {

    override fun success(type: Int, o: Any?) {
        // The payload must be a ClientSampleTaskDataList; any other type throws
        // ClassCastException.
        val t = o as ClientSampleTaskDataList
        val list: List<ClientSampleTaskData> = t.list
        if (list.isNotEmpty()) {
            // The caller's list is overwritten only when the SDK returned tasks; an empty result
            // or an error leaves the previous value in place.
            mgListRef.element = list.asSequence().filter {
                it.classify == "cpa"
            }.toList()
            mgListRef.element?.let {
                if (it.isNotEmpty()) {
                    // The top activity is cast to Context for the launch, and the task id comes
                    // from a uniformly random element of the filtered list.
                    MokuHelper.startMokuDetailActivity(
                        ActivityManager2.getInstance().topActivity as Context,
                        it.random().taskDataId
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
