/*
 * Handles a Moku task-list result by keeping only tasks classified as "cpa". It stores them in the
 * caller's shared Ref, so the caller sees the filtered list. It then opens the detail screen of
 * one of them, picked at random, from the current activity. An error, an empty response or no cpa
 * task shows the same toast instead.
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

class CpaTaskCallBack(private val mgList: Ref.ObjectRef<List<ClientSampleTaskData>?>) :
    ApiDataCallBack<ClientSampleTaskDataList> {
    override fun success(
        requestCode: Int,
        dataList: ClientSampleTaskDataList
    ) {
        loadCpaTask(
            requestCode,
            dataList
        )
    }

    override fun error(
        requestCode: Int,
        errorMsg: String?
    ) {
        ToastUtil.showToast("暂时无任务")
    }

    fun loadCpaTask(
        requestCode: Int,
        dataList: ClientSampleTaskDataList
    ) {
        if (dataList.list.isNotEmpty()) {
            mgList.element = dataList.list.filter {
                it.classify == "cpa"
            }
            if (mgList.element!!.isNotEmpty()) {
                // A null current activity makes this cast throw.
                val topContext = ActivityManager2.getInstance().currentActivity() as Context
                // indices.random() picks uniformly; with three cpa tasks the index is 0, 1 or 2.
                MokuHelper.startMokuDetailActivity(
                    topContext,
                    mgList.element!![(mgList.element!!.indices).random()].taskDataId
                )
            } else {
                ToastUtil.showToast("暂时无任务")
            }
        } else {
            ToastUtil.showToast("暂时无任务")
        }
    }
}
