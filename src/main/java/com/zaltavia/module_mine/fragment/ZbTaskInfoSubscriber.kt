/*
 * Handles an ASO task-info response. When the response carries tasks, one is picked at random and
 * released through ZbSdk. Otherwise the code falls back to a Moku task list requested with the
 * arguments 1 and 100, keeps only tasks classified as keyword, stores them in the shared listRef
 * for the caller, and opens the detail screen of a random one. An empty fallback list, no keyword
 * match or an API error each show the same no-task toast.
 */
package com.zaltavia.module_mine.fragment

import android.content.Context
import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.exception.MokuException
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

class ZbTaskInfoSubscriber(private val listRef: Ref.ObjectRef<List<ClientSampleTaskData>?>) : BaseObserver<RespDTO<ZbASOTaskInfoData>>() {

    override fun onNext(baseResponse: RespDTO<ZbASOTaskInfoData>) {
        handleTaskInfo(baseResponse)
    }

    fun handleTaskInfo(t: RespDTO<ZbASOTaskInfoData>) {
        val taskData = t.data.data
        // A null data list and an empty one both take the fallback branch.
        if (taskData != null && taskData.isNotEmpty()) {
            // indices.random() always picks a valid index; with four tasks it returns 0 to 3. The
            // type argument 0 is passed as it stands.
            ZbSdk.getInstance().releaseTaskWithType(t.data.data[t.data.data.indices.random()].id, 0)
        } else {
            // No ASO task available: fall back to a random Moku keyword task
            ApiDataHelper.getInstance(
                Utils.getAppContext()
            ).getTaskList(Utils.getAppContext(), 1, 100, object : ApiDataCallBack<ClientSampleTaskDataList> {
                @Throws(MokuException::class)
                override fun success(code: Int, data: ClientSampleTaskDataList) {
                    onTaskListLoaded(code, data)
                }

                override fun error(code: Int, msg: String?) {
                    ToastUtil.showToast("暂时无任务")
                }

                @Throws(MokuException::class)
                fun onTaskListLoaded(code: Int, data: ClientSampleTaskDataList) {
                    val list = data.list
                    if (list.isNotEmpty()) {
                        // listRef is overwritten even when nothing matches, so the caller then
                        // sees an empty list rather than the earlier value.
                        listRef.element = list.filter { it.classify == "keyword" }

                        if (listRef.element!!.isNotEmpty()) {
                            // The current activity is cast to Context to launch the detail screen,
                            // and the random pick works the same way as in the ASO branch.
                            MokuHelper.startMokuDetailActivity(
                                ActivityManager2.getInstance().currentActivity() as Context
                                , listRef.element!![(listRef.element!!.indices).random()].taskDataId
                            )
                        } else {
                            ToastUtil.showToast("暂时无任务")
                        }
                    } else {
                        ToastUtil.showToast("暂时无任务")
                    }

                }
            })
        }
    }


}
