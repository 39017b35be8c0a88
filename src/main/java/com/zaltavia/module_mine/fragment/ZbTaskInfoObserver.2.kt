/*
 * Handles a ZB ASO task-info response. If it holds tasks, one is chosen at random and its id is
 * passed to the ZB SDK. Otherwise Moku is asked for its task list, and a random task classified
 * "keyword" is opened in the Moku detail screen. The anonymous Moku callback matches
 * CpaTaskCallback apart from the classify filter, and it writes its filtered list into the
 * Ref.ObjectRef from the constructor. Errors, empty lists and lists with no matching task all end
 * in the same no-task toast.
 */
package com.zaltavia.module_mine.fragment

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
import android.content.Context

class ZbTaskInfoObserver(
    private val taskListRef: Ref.ObjectRef<List<ClientSampleTaskData>?>
) : BaseObserver<RespDTO<ZbASOTaskInfoData>>() {
    override fun onNext(o: RespDTO<ZbASOTaskInfoData>) {
        handleTaskInfo(o)
    }

    fun handleTaskInfo(t: RespDTO<ZbASOTaskInfoData>) {
        // A null list and an empty list both become null here and take the Moku path.
        val data = t.data.data?.takeIf { it.isNotEmpty() }
        if (data == null) {
            // No ZB task available: open a random "keyword" task from Moku instead
            ApiDataHelper.getInstance(Utils.getAppContext()).getTaskList(Utils.getAppContext(), 1, 100, object : ApiDataCallBack<ClientSampleTaskDataList> {
                @Throws(MokuException::class)
                override fun success(i: Int, o: ClientSampleTaskDataList) {
                    handleKeywordTaskList(i, o)
                }

                override fun error(p0: Int, p1: String?) {
                    ToastUtil.showToast("暂时无任务")
                }

                @Throws(MokuException::class)
                fun handleKeywordTaskList(i: Int, p1: ClientSampleTaskDataList) {
                    val photoList = p1.list.takeIf { it.isNotEmpty() }
                    if (photoList != null) {
                        // Overwrites taskListRef.element on each successful response, so the
                        // holder of the reference sees only the latest keyword list.
                        taskListRef.element = photoList.filter { it.classify == "keyword" }
                        val mgList = taskListRef.element
                        if (mgList != null) {
                            if (mgList.isNotEmpty()) {
                                // Uses whichever activity is current when the callback runs. A
                                // null taskDataId throws at !!.
                                MokuHelper.startMokuDetailActivity(ActivityManager2.getInstance().currentActivity() as Context, mgList.random().taskDataId!!)
                            } else {
                                ToastUtil.showToast("暂时无任务")
                            }
                        } else {
                            throw NullPointerException()
                        }
                    } else {
                        ToastUtil.showToast("暂时无任务")
                    }
                }
            })
        } else {
            // data is non-empty on this branch, so random() cannot throw. The picked task's id
            // goes to releaseTaskWithType with type 0.
            ZbSdk.getInstance().releaseTaskWithType(t.data.data.random().id, 0)
        }
    }
}
