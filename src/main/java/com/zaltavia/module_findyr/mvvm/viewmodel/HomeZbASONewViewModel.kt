/*
 * Drives an ASO task screen: each load method calls one ZbASOApi endpoint, subscribes through
 * BaseObserver and posts what the response carries to a matching SingleLiveEvent. The task list
 * request is one mutable object that loadAsoTaskList updates with the current mPage and with
 * device info from the TaskApi SDK before every send. VIP info and apply status requests are built
 * from the caller's arguments on each call, so they keep no state between requests.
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
import com.zaltavia.module_findyr.fragment.ASOOnlyMainFragment
import com.zaltavia.module_findyr.mvvm.model.ZbASOApi
import com.yj.zbsdk.TaskApi

class HomeZbASONewViewModel(application: Application, api: ZbASOApi?) : BaseRefreshViewModel<Any, ZbASOApi>(application, api) {

    var userInfoLive = SingleLiveEvent<UserBaseInfoRsp.BusData>()
    var zbAsoTaskInfoLive = SingleLiveEvent<ZbASOTaskInfoData>()
    var zbVipInfoLive = SingleLiveEvent<ZbUserVipInfoData>()
    var zbApplyStatusLive = SingleLiveEvent<ZbTaskApplyStatusData>()
    /**
     * Created once with the page as it was at construction and an empty string; loadAsoTaskList
     * overwrites page and system_info before each request.
     */
    var zbAsoTaskListReq = ZbASOTaskListReq(mPage, "")


    fun loadAsoTaskList() {
        // Pages past ASOOnlyMainFragment.getMaxPage() send and post nothing: with a maximum of 2,
        // mPage 3 skips the call, so observers get no update for that load.
        if (mPage <= ASOOnlyMainFragment.getMaxPage()) {
            zbAsoTaskListReq.page = mPage
            // Device info is rebuilt on every request rather than kept from an earlier one.
            zbAsoTaskListReq.system_info = TaskApi.getInstance().buildDeviceInfo()
            mModel?.apply {
                getZbASOTaskList(zbAsoTaskListReq)?.doOnSubscribe(this@HomeZbASONewViewModel)?.subscribe(object : BaseObserver<RespDTO<ZbASOTaskInfoData>>() {
                    override fun onNext(t: RespDTO<ZbASOTaskInfoData>) {
                        zbAsoTaskInfoLive.postValue(t.data)
                    }
                })
            }
        }

    }

    fun loadUserInfo() {
        mModel?.apply {
            getUserBaseInfo()?.doOnSubscribe(this@HomeZbASONewViewModel)?.subscribe(object : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
                override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
                    // Only the busData part reaches observers; the rest of the response is
                    // dropped.
                    userInfoLive.postValue(t.data.busData)
                }
            })
        }
    }

    override fun enableRefresh(): Boolean {
        return true
    }

    override fun enableLoadMore(): Boolean {
        return true
    }


    override fun refreshData() {

    }

    /**
     * A new request object is built per call, unlike the shared task list request.
     */
    fun loadVipInfo(app_user_id: String, vipType: Int) {
        mModel?.apply {
            getZbUserVipInfo(ZbUserVipInfoReq(app_user_id, vipType))?.doOnSubscribe(this@HomeZbASONewViewModel)?.subscribe(object : BaseObserver<RespDTO<ZbUserVipInfoData>>() {
                override fun onNext(t: RespDTO<ZbUserVipInfoData>) {
                    zbVipInfoLive.postValue(t.data)
                }
            })
        }
    }


    fun loadApplyStatus(task_id: Int) {
        mModel?.apply {
            getTaskApplyStatus(TaskStatusReq(task_id))?.doOnSubscribe(this@HomeZbASONewViewModel)?.subscribe(object : BaseObserver<RespDTO<ZbTaskApplyStatusData>>() {
                override fun onNext(t: RespDTO<ZbTaskApplyStatusData>) {
                    zbApplyStatusLive.postValue(t.data)
                }
            })
        }
    }
}
