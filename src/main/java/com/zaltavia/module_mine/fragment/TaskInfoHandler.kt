/*
 * Picks a task to start from a ZB task-info response. With tasks present, it releases a random one
 * through ZbSdk with type 0. With a null or empty list, it falls back to the Moku task list, keeps
 * the tasks classified "keyword" in the caller's listRef and opens one at random in the current
 * activity. A Moku error, an empty Moku list and no keyword tasks each show the same toast.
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

class TaskInfoHandler(private val listRef: Ref.ObjectRef<List<ClientSampleTaskData>?>) : BaseObserver<RespDTO<ZbASOTaskInfoData>>() {

    override fun onNext(t: RespDTO<ZbASOTaskInfoData>) {
        handleTaskInfo(t)
    }

    fun handleTaskInfo(t: RespDTO<ZbASOTaskInfoData>) {
        val data = t.data.data
        if (data == null || data.isEmpty() == true) {
            // The fallback passes 1 and 100 to getTaskList and answers later through the callback
            // object below.
            ApiDataHelper.getInstance(Utils.getAppContext()).getTaskList(
                Utils.getAppContext(),
                1,
                100,
                object : ApiDataCallBack<ClientSampleTaskDataList> {
                    override fun success(p0: Int, p1: ClientSampleTaskDataList) {
                        handleTaskList(p0, p1)
                    }

                    override fun error(p0: Int, p1: String?) {
                        ToastUtil.showToast("暂时无任务")
                    }

                    fun handleTaskList(p0: Int, p1: ClientSampleTaskDataList) {
                        val list = p1.list
                        if (list.isNotEmpty()) {
                            listRef.element = list.filter { it.classify == "keyword" }
                            // element was just set to a non-null list, so this block always runs
                            // and the emptiness check is the real test.
                            listRef.element?.let { mgList ->
                                if (mgList.isNotEmpty()) {
                                    MokuHelper.startMokuDetailActivity(
                                        ActivityManager2.getInstance().currentActivity(),
                                        mgList[mgList.indices.random()].taskDataId
                                    )
                                } else {
                                    ToastUtil.showToast("暂时无任务")
                                }
                            }
                        } else {
                            ToastUtil.showToast("暂时无任务")
                        }
                    }
                }
            )
        } else {
            // data is the same list as t.data.data, so data.indices.random() is always a valid
            // index, e.g. 0..2 for three tasks.
            ZbSdk.getInstance().releaseTaskWithType(
                t.data.data[data.indices.random()].id, 0
            )
        }
    }
}
