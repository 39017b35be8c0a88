/*
 * Handles the ASO task response. When it carries tasks, one is picked at random and released
 * through ZbSdk. Otherwise it falls back to the Moku task list: keyword tasks are kept in the
 * caller's shared reference and one is opened at random, or a no-task toast is shown.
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

class TaskDataCallback(private val mgListRef: Ref.ObjectRef<List<ClientSampleTaskData>?>) : BaseObserver<RespDTO<ZbASOTaskInfoData>>() {

    override fun onNext(t: RespDTO<ZbASOTaskInfoData>) {
        // 没有ASO任务时，改为从墨库任务中随机打开一个关键词任务
        val mutableList = t.data.data
        // A null and an empty list both take the Moku fallback.
        if (mutableList == null || mutableList.isEmpty()) {
            val apiDataHelper = ApiDataHelper.getInstance(Utils.getAppContext())
            val context = Utils.getAppContext()
            val page = 1
            // Only page 1 is fetched, so keyword tasks beyond it are never picked; the callback's
            // parameter t shadows the outer response.
            apiDataHelper.getTaskList(context, page, 100, object : ApiDataCallBack<ClientSampleTaskDataList> {
                override fun success(type: Int, t: ClientSampleTaskDataList) {
                    val list: List<ClientSampleTaskData> = t.list
                    if (list.isNotEmpty()) {
                        // The shared list is replaced only on a non-empty result; an empty result
                        // or an error keeps the previous value.
                        mgListRef.element = list.asSequence().filter {
                            it.classify == "keyword"
                        }.toList()
                        mgListRef.element?.let {
                            if (it.isNotEmpty()) {
                                // Unlike the cpa path, the launch context here is
                                // currentActivity() cast to Context.
                                MokuHelper.startMokuDetailActivity(
                                    ActivityManager2.getInstance().currentActivity() as Context,
                                    it.random().taskDataId
                                )
                            } else {
                                ToastUtil.showToast("暂时无任务")
                            }
                        }
                    } else {
                        ToastUtil.showToast("暂时无任务")
                    }
                }

                override fun error(code: Int, msg: String?) {
                    ToastUtil.showToast("暂时无任务")
                }
            })
        } else {
            // The random task's id is passed to releaseTaskWithType together with the fixed second
            // argument 0.
            ZbSdk.getInstance().releaseTaskWithType(mutableList.random().id, 0)
        }
    }
}
