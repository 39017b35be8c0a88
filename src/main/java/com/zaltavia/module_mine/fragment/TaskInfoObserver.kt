/*
 * Picks a random task to open after a ZB task-info response. When ZB returns tasks, one of them is
 * released through ZbSdk. When it returns none, the Moku SDK task list is fetched instead and
 * filtered to "keyword" entries; these are stored in the shared ref, and the detail page of one
 * random entry is opened. A Moku error, an empty list or a lack of keyword tasks shows the
 * no-tasks toast.
 */
package com.zaltavia.module_mine.fragment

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

/**
 * 任务信息回调观察者
 */
class TaskInfoObserver(private val ref: Ref.ObjectRef<List<ClientSampleTaskData>?>) : BaseObserver<RespDTO<ZbASOTaskInfoData>>() {

    override fun onNext(o: RespDTO<ZbASOTaskInfoData>) {
        handleResult(o)
    }
    
    fun handleResult(t: RespDTO<ZbASOTaskInfoData>) {
        // The outer data must be present; only the inner list may be null, and a null list is
        // treated like an empty one.
        val data = t.data!!.data
        
        if (data == null || data.isEmpty()) {
            // The fallback request runs asynchronously, so the ref is filled only once the SDK
            // calls back.
            ApiDataHelper.getInstance(Utils.getAppContext())
                    .getTaskList(Utils.getAppContext(), 1, 100, object : ApiDataCallBack<ClientSampleTaskDataList> {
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
                                    it.classify == "keyword" 
                                }
                                // Storing the filtered list lets the ref's owner reuse it after
                                // this callback.
                                ref.element = filteredList
                                
                                val finalList = ref.element!!
                                
                                if (finalList.isNotEmpty()) {
                                    // Unlike the CPA path, this path takes its context from
                                    // getCurrentContext rather than currentActivity.
                                    val currentContext = ActivityManager2
                                            .getInstance()
                                            .getCurrentContext()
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
                    })
        } else {
            // The pick is uniform over the non-empty ZB list, so four tasks give an index from 0
            // to 3.
            val randomIndex = data.indices.random()
            val zbTask = data[randomIndex]
            ZbSdk.getInstance().releaseTaskWithType(zbTask.id, 0)
        }
    }
}
