/*
 * Runs the login screen's network calls and hands each result to the UI through a one-shot event.
 * Each public method builds a request where one is needed and calls the matching LoginRepository
 * method through model. It registers the subscription with this view model via doOnSubscribe and,
 * in onNext, posts the response's busData to the event for that call. fetchNavigation first copies
 * navigation settings into ConfigManager and SPUtils and only then posts. If model is null, or the
 * repository returns null, the method does nothing and no event fires.
 */
package com.zaltavia.module_login.mvvm.viewmodel

import android.app.Application
import android.os.Build

import com.zaltavia.frame.api.bean.NavigationData
import com.zaltavia.frame.api.bean.UpdateVersion2Data
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.DeviceBindUserReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import com.zaltavia.module_login.data.DeviceBindUserData
import com.zaltavia.module_login.data.LoginData
import com.zaltavia.module_login.data.PackagesData
import com.zaltavia.module_login.mvvm.repository.LoginRepository
import com.zaltavia.module_login.req.LoginReq
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.sp.SPUtils

class LoginViewModel(application: Application, repository: LoginRepository?) : BaseViewModel<LoginRepository>(application, repository) {


    /**
     * Each event is written only by its own method's onNext through postValue, which accepts
     * values from any thread that delivers the response.
     */
    public var loginEvent:SingleLiveEvent<LoginData.BusData?>? = SingleLiveEvent()
    public var bindWechatEvent:SingleLiveEvent<LoginData.BusData?>? = SingleLiveEvent()
    public var deviceBindEvent: SingleLiveEvent<DeviceBindUserData.BusData?>? = SingleLiveEvent()
    public var updateVersionEvent: SingleLiveEvent<UpdateVersion2Data?>? = SingleLiveEvent()
    public var packagesEvent: SingleLiveEvent<PackagesData.BusData?>? = SingleLiveEvent()
    public var navigationEvent: SingleLiveEvent<NavigationData?>? = SingleLiveEvent()

    fun login(open_id: String,
              nickname: String,
              headimgurl: String,
              type: Int) {


        // Inside run the repository is the innermost receiver, so the login call below resolves to
        // LoginRepository.login, not to this method. Reaching the view model itself needs
        // this@LoginViewModel.
        model?.run {
            // The request puts the device id from DeviceIdUtils and the phone's Build.MODEL ahead
            // of the caller's WeChat profile fields and login type. The view model is then given
            // to doOnSubscribe as the consumer of the subscription.
            login(LoginReq(DeviceIdUtils.getDeviceId(), Build.MODEL,open_id, nickname, headimgurl, type))
                ?.doOnSubscribe(this@LoginViewModel)
                ?.subscribe(object : BaseObserver<RespDTO<LoginData>>() {
                    // There is no onError override here, so failures are handled only by
                    // BaseObserver. No event is posted on failure.
                    override fun onNext(t: RespDTO<LoginData>) {
                        loginEvent?.postValue(t.data.busData)
                    }

                })
        }

    }



    fun bindWechat(open_id: String,
              nickname: String,
              headimgurl: String,
              type: Int,
              union_id: String,
              system_info: String) {

        model?.run {
            // Unlike login, this request carries no device id or phone model. union_id and
            // system_info come from the caller instead.
            bindWechat(BindWechatCodeReq(open_id, nickname, headimgurl, type, union_id, system_info))
                ?.doOnSubscribe(this@LoginViewModel)
                ?.subscribe(object : BaseObserver<RespDTO<LoginData>>(this@LoginViewModel, true) {
                    override fun onNext(t: RespDTO<LoginData>) {
                        bindWechatEvent?.postValue(t.data.busData)
                    }
                })

        }

    }


    fun bindDevice( system_info: String) {

        model?.run {
            // system_info is the only field sent to bind the device.
            bindDevice(DeviceBindUserReq(system_info))
                ?.doOnSubscribe(this@LoginViewModel)
                ?.subscribe(object : BaseObserver<RespDTO<DeviceBindUserData>>(this@LoginViewModel, true) {
                    override fun onNext(t: RespDTO<DeviceBindUserData>) {
                        deviceBindEvent?.postValue(t.data.busData)
                    }
                })

        }

    }
    fun fetchUpdateVersion( ) {

        model?.run {
            getUpdateVersion( )
                ?.doOnSubscribe(this@LoginViewModel)
                ?.subscribe(object : BaseObserver<RespDTO<BusDataDTO<UpdateVersion2Data>>>() {
                    override fun onNext(rto: RespDTO<BusDataDTO<UpdateVersion2Data>>) {
                        // Only busData is posted and the BusDataDTO wrapper is dropped, so
                        // observers get a bare UpdateVersion2Data or null.
                        updateVersionEvent?.postValue(rto.data.busData)
                    }
                })

        }

    }

    fun fetchPackages() {
        model?.run {
            getPackages()
                ?.doOnSubscribe(this@LoginViewModel)
                ?.subscribe(object : BaseObserver<RespDTO<PackagesData>>() {
                    override fun onNext(t: RespDTO<PackagesData>) {
                        // Observers receive PackagesData.BusData, not the full PackagesData
                        // response.
                        packagesEvent?.postValue(t.data.busData)
                    }

                })
        }
    }

    fun fetchNavigation() {
        model?.run {
            getNavigation()
                ?.doOnSubscribe(this@LoginViewModel)
                ?.subscribe(object : BaseObserver<RespDTO<BusDataDTO<NavigationData>>>() {
                    // Every setting is stored before navigationEvent posts, so observers reacting
                    // to the event already see the new values in ConfigManager and SPUtils. The
                    // ad_express_dialog_new entry holds JSON text, or null when the response has
                    // none.
                    override fun onNext(rto: RespDTO<BusDataDTO<NavigationData>>) {
                        //导航栏替换
                        ConfigManager.config_navigation = GsonUtil.GsonString(rto.data.busData.view)
                        //导航栏是否首页展示
                        SPUtils.getInstance().put("key_config_navigation_first_open",rto.data.busData.first_open)
                        //我的页面发布或赞赏按钮
                        SPUtils.getInstance().put("key_config_navigation_mine_publish",rto.data.busData.open_create_task)
                        //福袋是否展示
                        SPUtils.getInstance().put("key_open_fudai",rto.data.busData.fudai == 1)
                        //邀请码
                        SPUtils.getInstance().put("key_dialog_invitation",rto.data.busData.invite)
                        // Ad positions, skin switch, fast award amount and the cooperation WeChat, as the pages read them
                        SPUtils.getInstance().put("ad_express_dialog_new", rto.data.busData.ad_express_dialog_new?.let { GsonUtil.GsonString(it) })
                        // Integer flags become booleans only when they equal exactly 1. For
                        // example, is_skin 1 gives true, while 0 or 2 give false. fudai above
                        // follows the same rule.
                        SPUtils.getInstance().put("is_skin", rto.data.busData.is_skin == 1)
                        SPUtils.getInstance().put("key_fast_award_amount1", rto.data.busData.fast_award_amount1)
                        // A missing account or QR code is stored as an empty string, so neither
                        // ConfigManager field is left null by this response.
                        ConfigManager.wechat_account = rto.data.busData.wechat_account ?: ""
                        ConfigManager.wechat_qr_code = rto.data.busData.wechat_qr_code ?: ""
                        // The posted busData still contains view, even though view was also stored
                        // as JSON in ConfigManager.config_navigation.
                        navigationEvent?.postValue(rto.data.busData)
                    }

                })
        }

    }
}
