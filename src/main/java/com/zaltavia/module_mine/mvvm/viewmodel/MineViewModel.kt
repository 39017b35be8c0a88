/*
 * Holds the data of the "my" pages and runs their requests. Each public method sends one request
 * and publishes its result into a LiveData that the pages observe; nothing is returned to the
 * caller. Except for the image upload, every request goes through call(), which builds the signed
 * JSON body and applies the scheduler and exception transformers. The raw Observable reaches each
 * method only that way. The head image flow takes two steps in order: uploadHeadImage returns the
 * stored path, and updateHeadImage then saves a URL built from it.
 */
package com.zaltavia.module_mine.mvvm.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.bean.UploadImageData
import com.zaltavia.frame.api.bean.ZbUserData
import java.io.File
import okhttp3.MultipartBody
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

    /**
     * A plain MutableLiveData, so a page that starts observing later still receives the last user
     * info.
     */
    private val userInfoEvent = MutableLiveData<UserBaseInfoRsp.BusData>()
    private val loginZbEvent = SingleLiveEvent<LoginZbData>()

    fun getUserInfoEvent(): MutableLiveData<UserBaseInfoRsp.BusData> = userInfoEvent

    fun getLoginZbEvent(): SingleLiveEvent<LoginZbData> = loginZbEvent

    /**
     * Kept as MutableLiveData like the user info, so the latest profile is replayed to new
     * observers.
     */
    private val zbUserDataEvent = MutableLiveData<ZbUserData>()
    private val uploadHeadImageEvent = SingleLiveEvent<UploadImageData>()
    private val updateHeadImageEvent = SingleLiveEvent<Any>()

    fun getZbUserDataEvent(): MutableLiveData<ZbUserData> = zbUserDataEvent

    fun getUploadHeadImageEvent(): SingleLiveEvent<UploadImageData> = uploadHeadImageEvent

    fun getUpdateHeadImageEvent(): SingleLiveEvent<Any> = updateHeadImageEvent

    /** The crowd-task platform's profile of the signed-in user (balances, task counts, membership). */
    fun loadZbUserData() {
        // A null request still produces signed common params, so this call carries no payload
        // beyond them.
        call(null) { sign, body -> mModel.getZbUserData(sign, body) }
            .subscribe(object : BaseObserver<RespDTO<ZbUserData>>(this) {
                override fun onNext(t: RespDTO<ZbUserData>) {
                    zbUserDataEvent.value = t.data
                }
            })
    }

    /** Uploads a picked head image; the answer carries its path on the resource host. */
    fun uploadHeadImage(file: File) {
        val part = MultipartBody.Part.createFormData("file", file.name, RequestBody.create(MediaType.get("image/*"), file))
        mModel.uploadImage(part)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<UploadImageData>>(this, true) {
                override fun onNext(t: RespDTO<UploadImageData>) {
                    uploadHeadImageEvent.value = t.data
                }
            })
    }

    /** Saves the head image's URL on the crowd-task platform. */
    fun updateHeadImage(url: String) {
        // The URL travels in a one-entry map under the key head_img; it is meant to come from the
        // upload result.
        call(mapOf("head_img" to url)) { sign, body -> mModel.updateZbHeadImage(sign, body) }
            .subscribe(object : BaseObserver<RespDTO<Any>>(this, true) {
                override fun onNext(t: RespDTO<Any>) {
                    updateHeadImageEvent.value = t.data
                }
            })
    }

    /** Asks the backend for the user's base info again; the pages show what arrives. */
    fun loadUserInfo() {
        call(null) { sign, body -> mModel.getUserBaseInfo(sign, body) }
            .subscribe(object : BaseObserver<RespDTO<UserBaseInfoRsp>>(this) {
                override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
                    // Only busData is published, so observers never see the outer response.
                    userInfoEvent.value = t.data.busData
                }
            })
    }

    /** Signs the user in to the crowd-task platform with the app account's details. */
    fun loginZb(userId: Int, nickname: String?, appId: String?, headImg: String?, androidId: String?, oaid: String?, utdid: String?, sign: String?, openId: String?) {
        // All nine values go into LoginZbReq as given, nulls included; the signature is computed
        // by call() from the resulting JSON, not from the sign argument.
        call(LoginZbReq(userId, nickname, appId, headImg, androidId, oaid, utdid, sign, openId)) { s, body -> mModel.loginZb(s, body) }
            .subscribe(object : BaseObserver<RespDTO<LoginZbData>>(this, true) {
                override fun onNext(t: RespDTO<LoginZbData>) {
                    loginZbEvent.value = t.data
                }
            })
    }

    /**
     * Builds the JSON params, wraps them as the request body and calls send with the signature,
     * which is the MD5 of the params followed by their length; a 25-character params string is
     * signed as params plus "25". The scheduler and exception transformers are added here, so
     * callers only subscribe.
     */
    private fun <T> call(req: Any?, send: (String, RequestBody) -> Observable<T>): Observable<T> {
        val params = RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        return send(MD5Coder.encode(params + params.length), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }
}
