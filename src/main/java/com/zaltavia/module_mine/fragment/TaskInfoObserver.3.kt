/*
 * Chooses a task source from a ZbASO task-info response. If the response carries tasks, one of
 * them is picked at random and released through ZbSdk. If it carries none, the Moku task list is
 * fetched instead, and taskCallback keeps the "keyword" tasks in the shared reference and opens a
 * random one, or shows the no-task toast.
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

class TaskInfoObserver(private val taskListRef: Ref.ObjectRef<List<ClientSampleTaskData>?>) : BaseObserver<RespDTO<ZbASOTaskInfoData>>() {

    /**
     * 任务列表加载回调
     */
    private val taskCallback = object : ApiDataCallBack<ClientSampleTaskDataList> {
        // Follows the same flow as CpaTaskCallback but filters on "keyword"; the reference is
        // replaced only when Moku returns at least one task, so an empty response leaves the
        // earlier value.
        override fun success(i: Int, o: ClientSampleTaskDataList?) {
            val taskList = o as ClientSampleTaskDataList

            val dataList = taskList.list
            if (dataList.isNotEmpty()) {
                taskListRef.element = dataList.filter {
                    it.classify == "keyword"
                }

                taskListRef.element?.let {
                    if (it.isNotEmpty()) {
                        MokuHelper.startMokuDetailActivity(
                            ActivityManager2.getInstance().currentActivity() as Context,
                            it.random().taskDataId!!
                        )
                    } else {
                        ToastUtil.showToast("暂时无任务")
                    }
                }
            } else {
                ToastUtil.showToast("暂时无任务")
            }
        }

        // Every Moku error is shown to the user as no tasks available.
        override fun error(code: Int, msg: String?) {
            ToastUtil.showToast("暂时无任务")
        }
    }

    override fun onNext(t: RespDTO<ZbASOTaskInfoData>) {
        handleTaskInfo(t)
    }

    fun handleTaskInfo(response: RespDTO<ZbASOTaskInfoData>) {
        val taskList = response.data.data
        // isNullOrEmpty covers both a missing and an empty list, so either case falls back to
        // Moku.
        if (taskList.isNullOrEmpty()) {
            // 通过ApiDataHelper获取任务列表
            ApiDataHelper.getInstance(Utils.getAppContext()).getTaskList(Utils.getAppContext(), 1, 100, taskCallback)
        } else {
            // 使用ZbSdk调用
            ZbSdk.getInstance().releaseTaskWithType(taskList.random().id, 0)
        }
    }
}
