/*
 * Receives the moku task list, keeps only tasks classified as cpa, stores that filtered list in
 * the shared listRef and opens the moku detail screen for one random task from it. An empty
 * response, an empty filtered list and an error each end in a toast instead.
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

class CpaTaskCallback(private val listRef: Ref.ObjectRef<List<ClientSampleTaskData>?>) : ApiDataCallBack<ClientSampleTaskDataList> {

    override fun success(what: Int, list: ClientSampleTaskDataList) {
        handleTaskList(what, list)
    }

    fun handleTaskList(what: Int, list: ClientSampleTaskDataList) {
        if (list.list.isNotEmpty()) {
            var newList: MutableList<ClientSampleTaskData> = mutableListOf()

            for (e in list.list) {
                if (e.classify == "cpa") {
                    newList.add(e)
                }
            }

            // listRef is written before the emptiness check, so the caller sees the filtered list
            // even when no screen opens.
            listRef.element = newList

            // indices.random() picks any valid index; with three cpa tasks it is 0, 1 or 2, and
            // the empty case returns before random() could throw.
            val lp = if (listRef.element!!.isNotEmpty()) listRef.element!![listRef.element!!.indices.random()].taskDataId else {
                ToastUtil.showToast("暂时无任务")
                return
            }
            MokuHelper.startMokuDetailActivity(ActivityManager2.getInstance().getTopActivity() as Context, lp)
        } else {
            ToastUtil.showToast("暂时无任务")
        }
    }

    override fun error(code: Int, msg: String?) {
        ToastUtil.showToast("暂时无任务")
    }
}
