/*
 * Receives a task list from the Moku API, keeps only tasks classified as cpa, and opens the detail
 * screen for one of them picked at random. The filtered list is written into the shared listRef,
 * so the code that created this callback can read it afterwards. An empty response, an empty
 * filtered list or an API error all end in the same no-task toast.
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

class CpaTaskCallback(private val listRef: Ref.ObjectRef<List<ClientSampleTaskData>?>) : ApiDataCallBack {
    @Throws(MokuException::class)
    override fun success(code: Int, data: Any?) {
        // A payload that is not a ClientSampleTaskDataList fails the cast and throws.
        onTaskListLoaded(code, data as ClientSampleTaskDataList)
    }

    override fun error(code: Int, msg: String?) {
        ToastUtil.showToast("暂时无任务")
    }

    @Throws(MokuException::class)
    fun onTaskListLoaded(code: Int, data: ClientSampleTaskDataList) {
        val list = data.list
        if (list.isNotEmpty()) {
            // This replaces whatever listRef held before, even when no task matches.
            listRef.element = list.filter { it.classify == "cpa" }

            if (listRef.element!!.isNotEmpty()) {
                // indices.random() on a non-empty list always gives a valid index; with three
                // matches it returns 0, 1 or 2.
                MokuHelper.startMokuDetailActivity(
                    ActivityManager2.getInstance().getCurrentActivity() as Context
                    , listRef.element!![(listRef.element!!.indices).random()].taskDataId
                )
            } else {
                ToastUtil.showToast("暂时无任务")
            }

        } else {
            ToastUtil.showToast("暂时无任务")
        }

    }


}
