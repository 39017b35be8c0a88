/*
 * Starts one task from a task-info response. When the response carries tasks, a random one is
 * released through ZbSdk with its id and 0. Otherwise a task list is requested with the arguments
 * 1 and 100. The filtered result is stored in the shared ref, and a detail screen opens for a
 * random entry, as in TaskListCallback but keyed on a different classify value.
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
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.manager.ActivityManager2
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import kotlin.jvm.internal.Ref

class ZbTaskInfoObserver(private val ref: Ref.ObjectRef<List<ClientSampleTaskData>?>) : BaseObserver<RespDTO<ZbASOTaskInfoData>>() {
    override fun onNext(t: RespDTO<ZbASOTaskInfoData>) {
        val list = t.data.data
        // A null data list and an empty one both take the fallback path.
        if (list != null && list.isNotEmpty()) {
            // list.indices.random() picks an index uniformly, for example one of 0..2 for three
            // entries.
            val random = list[list.indices.random()]
            ZbSdk.getInstance().releaseTaskWithType(random.id, 0)
        } else {
            // 无数据时从Moku任务列表中随机选取keyword任务
            ApiDataHelper.getInstance(Utils.getAppContext()).getTaskList(Utils.getAppContext(), 1, 100, object : ApiDataCallBack<ClientSampleTaskDataList> {
                override fun success(code: Int, obj: ClientSampleTaskDataList) {
                    val taskDataList: ClientSampleTaskDataList = obj
                    val taskList: List<ClientSampleTaskData> = taskDataList.list
                    if (taskList.isNotEmpty()) {
                        // ref is replaced only when the fallback list has entries. Otherwise it
                        // keeps its earlier value.
                        ref.element = taskList.filter {
                            it.classify == "keyword"
                        }
                        if (ref.element!!.isNotEmpty()) {
                            val topActivity = ActivityManager2.getInstance().currentActivity()
                            // The isNotEmpty check above keeps random() from throwing on an empty
                            // range.
                            val clientSampleTaskData = ref.element!![ref.element!!.indices.random()]
                            val taskDataId = clientSampleTaskData.taskDataId
                            MokuHelper.startMokuDetailActivity(topActivity, taskDataId)
                        } else {
                            ToastUtil.showToast("暂时无任务")
                        }
                    } else {
                        ToastUtil.showToast("暂时无任务")
                    }
                }

                // Request failures end in the same toast as empty results, with code and msg
                // unused.
                override fun error(code: Int, msg: String?) {
                    ToastUtil.showToast("暂时无任务")
                }

            })

        }
    }
}
