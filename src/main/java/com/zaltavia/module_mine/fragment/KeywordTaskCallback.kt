/*
 * Handles the ZbSdk task info response. When it carries tasks, one is picked at random and
 * released through ZbSdk with type 0. When it carries none, it falls back to the moku task list,
 * keeps tasks classified as keyword, stores them in listRef and opens the moku detail screen for a
 * random one. Every empty or failed fallback ends in a toast.
 */
package com.zaltavia.module_mine.fragment

import android.content.Context
import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.fendasz.moku.planet.helper.MokuHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.yj.zbsdk.ZbSdk
import com.zaltavia.frame.api.bean.ZbASOTaskInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.manager.ActivityManager2
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import kotlin.jvm.internal.Ref

class KeywordTaskCallback(private val listRef: Ref.ObjectRef<List<ClientSampleTaskData>?>) : BaseObserver<RespDTO<ZbASOTaskInfoData>>() {

    override fun onNext(t: RespDTO<ZbASOTaskInfoData>) {
        handleTaskInfo(t)
    }

    fun handleTaskInfo(t: RespDTO<ZbASOTaskInfoData>) {
        val dataList = t.data.data

        // Null and empty data lists both take the fallback path.
        if (dataList == null || dataList.isEmpty()) {
            // Passes 1 and 100 to getTaskList; the anonymous callback mirrors CpaTaskCallback but
            // filters on keyword instead of cpa.
            ApiDataHelper.getInstance(Utils.getAppContext())
                    .getTaskList(Utils.getAppContext(), 1, 100, object : ApiDataCallBack<ClientSampleTaskDataList> {

                        override fun success(what: Int, list: ClientSampleTaskDataList) {
                            handleKeywordTaskList(what, list)
                        }

                        fun handleKeywordTaskList(what: Int, list: ClientSampleTaskDataList) {
                            if (list.list.isNotEmpty()) {
                                var newList: MutableList<ClientSampleTaskData> = mutableListOf()

                                for (e in list.list) {
                                    if (e.classify == "keyword") {
                                        newList.add(e)
                                    }
                                }

                                // listRef is overwritten even when no keyword task exists, so a
                                // caller holding the ref then sees an empty list.
                                listRef.element = newList

                                val taskDataId = if (listRef.element!!.isNotEmpty()) listRef.element!![listRef.element!!.indices.random()].taskDataId else {
                                    ToastUtil.showToast("暂时无任务")
                                    return
                                }
                                // Gets the context from currentActivity(), where CpaTaskCallback
                                // uses getTopActivity().
                                MokuHelper.startMokuDetailActivity(ActivityManager2.getInstance().currentActivity() as Context, taskDataId)
                            } else {
                                ToastUtil.showToast("暂时无任务")
                            }
                        }

                        override fun error(code: Int, msg: String?) {
                            ToastUtil.showToast("暂时无任务")
                        }
                    })
            // Returning here keeps the pick below from running on an empty list, where random() on
            // an empty range would throw.
            return
        }

        // With four tasks, indices is 0..3 and any of the four can be released.
        val data = dataList[dataList.indices.random()]
        ZbSdk.getInstance().releaseTaskWithType(data.id, 0)
    }
}
