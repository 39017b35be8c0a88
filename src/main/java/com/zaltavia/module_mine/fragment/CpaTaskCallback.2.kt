/*
 * Handles a Moku task-list response by picking one random task classified "cpa" and opening its
 * Moku detail screen over the current activity. The filtered list is written into the
 * Ref.ObjectRef given to the constructor, so whoever holds that reference can read it afterwards.
 * An error callback, an empty list and a list with no "cpa" tasks all end in the same no-task
 * toast.
 */
package com.zaltavia.module_mine.fragment

import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.exception.MokuException
import com.fendasz.moku.planet.helper.MokuHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.zaltavia.frame.common.manager.ActivityManager2
import com.zaltavia.utils.ToastUtil
import android.content.Context
import kotlin.jvm.internal.Ref

class CpaTaskCallback(
    private val taskListRef: Ref.ObjectRef<List<ClientSampleTaskData>?>
) : ApiDataCallBack {
    @Throws(MokuException::class)
    override fun success(i: Int, o: Any) {
        // The cast throws ClassCastException if the SDK passes any other type.
        handleCpaTaskList(i, o as ClientSampleTaskDataList)
    }

    override fun error(p0: Int, p1: String?) {
        ToastUtil.showToast("暂时无任务")
    }

    @Throws(MokuException::class)
    fun handleCpaTaskList(i: Int, p1: ClientSampleTaskDataList) {
        // takeIf turns an empty list into null, so it falls through to the toast at the end.
        val photoList = p1.list.takeIf { it.isNotEmpty() }
        if (photoList != null) {
            taskListRef.element = photoList.filter { it.classify == "cpa" }
            val mgList = taskListRef.element
            if (mgList != null) {
                if (mgList.isNotEmpty()) {
                    // random() is safe here only because of the isNotEmpty check. A null
                    // taskDataId throws at !!.
                    MokuHelper.startMokuDetailActivity(ActivityManager2.getInstance().currentActivity() as Context, mgList.random().taskDataId!!)
                } else {
                    ToastUtil.showToast("暂时无任务")
                }
            } else {
                throw NullPointerException()
            }
        } else {
            ToastUtil.showToast("暂时无任务")
        }
    }
}
