package com.zaltavia.module_mine.mvvm.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.LoginZbReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import com.zaltavia.utils.coder.MD5Coder
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * The "my" and market pages' data: the signed-in user's base info (balance, coins, invite code,
 * real-name state) and the crowd-task login that opens the publish page.
 */
class MineViewModel(application: Application) : BaseViewModel<CommonService>(application, RetrofitManager.getInstance().commonService) {

    private val userInfoEvent = MutableLiveData<UserBaseInfoRsp.BusData>()
    private val loginZbEvent = SingleLiveEvent<LoginZbData>()

    fun getUserInfoEvent(): MutableLiveData<UserBaseInfoRsp.BusData> = userInfoEvent

    fun getLoginZbEvent(): SingleLiveEvent<LoginZbData> = loginZbEvent

    /** Asks the backend for the user's base info again; the pages show what arrives. */
    fun loadUserInfo() {
        call(null) { sign, body -> mModel.getUserBaseInfo(sign, body) }
            .subscribe(object : BaseObserver<RespDTO<UserBaseInfoRsp>>(this) {
                override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
                    userInfoEvent.value = t.data.busData
                }
            })
    }

    /** Signs the user in to the crowd-task platform with the app account's details. */
    fun loginZb(userId: Int, nickname: String?, appId: String?, headImg: String?, androidId: String?, oaid: String?, utdid: String?, sign: String?, openId: String?) {
        call(LoginZbReq(userId, nickname, appId, headImg, androidId, oaid, utdid, sign, openId)) { s, body -> mModel.loginZb(s, body) }
            .subscribe(object : BaseObserver<RespDTO<LoginZbData>>(this, true) {
                override fun onNext(t: RespDTO<LoginZbData>) {
                    loginZbEvent.value = t.data
                }
            })
    }

    private fun <T> call(req: Any?, send: (String, RequestBody) -> Observable<T>): Observable<T> {
        val params = RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        return send(MD5Coder.encode(params + params.length), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }
}
