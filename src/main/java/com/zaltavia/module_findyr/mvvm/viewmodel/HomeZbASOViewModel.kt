/*
 * Drives a task search screen with the same four loaders as HomeZbASOTogetherViewModel, except
 * that task-list paging is capped by SearchTask2Activity.maxPage. Each loader sends one ZbASOApi
 * request, ties the subscription to this ViewModel through doOnSubscribe(this) and posts the
 * unwrapped data to its own SingleLiveEvent. The loaders share no state except that loadTaskList
 * copies the inherited page into the reused taskListReq before each request.
 */
package com.zaltavia.module_findyr.mvvm.viewmodel

import android.app.Application

import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.bean.ZbASOTaskInfoData
import com.zaltavia.frame.api.bean.ZbTaskApplyStatusData
import com.zaltavia.frame.api.bean.ZbUserVipInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.TaskStatusReq
import com.zaltavia.frame.api.dto.ZbASOTaskListReq
import com.zaltavia.frame.api.dto.ZbUserVipInfoReq
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel
import com.zaltavia.module_findyr.SearchTask2Activity
import com.zaltavia.module_findyr.mvvm.model.ZbASOApi
import com.yj.zbsdk.TaskApi

class HomeZbASOViewModel(application: Application, repository: ZbASOApi?) : BaseRefreshViewModel<Any, ZbASOApi>(application, repository) {
    var busData = SingleLiveEvent<UserBaseInfoRsp.BusData>()
    var taskInfo = SingleLiveEvent<ZbASOTaskInfoData>()
    var vipInfo = SingleLiveEvent<ZbUserVipInfoData>()
    var applyStatus = SingleLiveEvent<ZbTaskApplyStatusData>()
    var taskListReq: ZbASOTaskListReq = ZbASOTaskListReq(page, "")
    /**
     * 获取任务列表，超出最大页数时不再请求
     */
    fun loadTaskList() {
        // With maxPage 3, page 3 still requests and page 4 stops here, so taskInfo receives
        // nothing past the last page.
        if (page > SearchTask2Activity.maxPage) return
        taskListReq.page = page
        taskListReq.system_info = TaskApi.getInstance().buildDeviceInfo()
        model?.let {
            it.getZbASOTaskList(taskListReq)?.doOnSubscribe(this)?.subscribe(object: BaseObserver<RespDTO<ZbASOTaskInfoData>>() {
                override fun onNext(t: RespDTO<ZbASOTaskInfoData>) {
                    taskInfo.postValue(t.data)
                }
            })
        }
    }
    override fun refreshData() {
    }
    fun loadUserInfo() {
        model?.let {
            it.getUserBaseInfo()?.doOnSubscribe(this)?.subscribe(object: BaseObserver<RespDTO<UserBaseInfoRsp>>() {
                override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
                    // Only the busData section of the user info response is published; the rest of
                    // UserBaseInfoRsp is dropped here.
                    busData.postValue(t.data.busData)
                }
            })
        }
    }
    fun loadVipInfo(appUserId: String, type: Int) {
        model?.let {
            // A new request object is built on each call from appUserId and type, so nothing from
            // an earlier VIP lookup carries over.
            it.getZbUserVipInfo(ZbUserVipInfoReq(appUserId, type))?.doOnSubscribe(this)?.subscribe(object: BaseObserver<RespDTO<ZbUserVipInfoData>>() {
                override fun onNext(t: RespDTO<ZbUserVipInfoData>) {
                    vipInfo.postValue(t.data)
                }
            })
        }
    }
    fun loadApplyStatus(taskId: Int) {
        model?.let {
            // Each call posts its own result to applyStatus, so with several calls in flight a
            // later call's result can arrive first.
            it.getTaskApplyStatus(TaskStatusReq(taskId))?.doOnSubscribe(this)?.subscribe(object: BaseObserver<RespDTO<ZbTaskApplyStatusData>>() {
                override fun onNext(t: RespDTO<ZbTaskApplyStatusData>) {
                    applyStatus.postValue(t.data)
                }
            })
        }
    }

    override fun enableLoadMore(): Boolean = true
    override fun enableRefresh(): Boolean = true
}
