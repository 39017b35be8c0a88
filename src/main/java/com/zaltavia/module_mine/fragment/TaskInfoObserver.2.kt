/*
 * Picks a random task after a ZB task-info response. If the response lists tasks, it releases one
 * chosen at random through ZbSdk. If not, it requests a Moku task list, keeps only "keyword" tasks
 * in the caller's shared Ref and opens the detail screen of one chosen at random. An error, an
 * empty list or no keyword task shows the same toast.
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

class TaskInfoObserver(private val mgList: Ref.ObjectRef<List<ClientSampleTaskData>?>) :
    BaseObserver<RespDTO<ZbASOTaskInfoData>>() {
    override fun onNext(t: RespDTO<ZbASOTaskInfoData>) {
        handleTaskInfo(t)
    }

    fun handleTaskInfo(t: RespDTO<ZbASOTaskInfoData>) {
        // Without ZB tasks, fall back to a random Moku "keyword" task
        if (t.data.data.isNullOrEmpty()) {
            // The request uses the application context, while the detail screen later needs the
            // current activity.
            ApiDataHelper.getInstance(Utils.getAppContext())
                .getTaskList(Utils.getAppContext(), 1, 100, object : ApiDataCallBack<ClientSampleTaskDataList> {
                    override fun success(requestCode: Int, dataList: ClientSampleTaskDataList) {
                        loadRandomTask(requestCode, dataList)
                    }

                    override fun error(requestCode: Int, errorMsg: String?) {
                        ToastUtil.showToast("暂时无任务")
                    }

                    fun loadRandomTask(
                        requestCode: Int,
                        dataList: ClientSampleTaskDataList
                    ) {
                        if (dataList.list.isNotEmpty()) {
                            // The filtered list replaces whatever the Ref held, even when it is
                            // empty.
                            mgList.element = dataList.list.filter {
                                it.classify == "keyword"
                            }
                            if (mgList.element!!.isNotEmpty()) {
                                // A null current activity makes this cast throw.
                                val topContext = ActivityManager2.getInstance().currentActivity() as Context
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
                })
        } else {
            // indices.random() picks any index uniformly; with two ZB tasks it is 0 or 1.
            ZbSdk.getInstance()
                .releaseTaskWithType(
                    t.data.data[(t.data.data.indices).random()].id,
                    0
                )
        }
    }
}
