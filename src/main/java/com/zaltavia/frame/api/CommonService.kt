/*
 * Declares the backend calls as a Retrofit interface. Each method is a POST to a path relative to
 * the base URL of whichever Retrofit instance creates it, and returns an RxJava Observable of the
 * RespDTO envelope with the typed payload in data. RetrofitManager and RetrofitManagerZb each
 * create one from this same interface, so any call can go to either backend. Apart from
 * uploadImage, every call takes the sign header and a JSON RequestBody, and the {id} calls also
 * put a task id into the path. Nothing is sent until the returned Observable is subscribed.
 */
package com.zaltavia.frame.api

import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.bean.LuckBagData
import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.bean.SkinSignData
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.bean.ZbASOTaskInfoData
import com.zaltavia.frame.api.bean.ZbRecommendOneInfoData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Calls shared by the modules. Each takes the "sign" header (MD5 of the body followed by its
 * length) and the JSON body built by RetrofitManager.getParams.
 */
interface CommonService {

    /**
     * The path has no leading slash, so Retrofit appends it to the base URL's path instead of
     * replacing it; a base URL must end in a slash for this to resolve.
     */
    @POST("skin/canGetAward")
    fun skinCanGetAward(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<SkinCanAwardData>>

    /**
     * The token arrives as data.busData.token, two levels under the envelope.
     */
    @POST("skin/getToken")
    fun getToken(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<SkinTokenData>>

    @POST("skin/getAward")
    fun skinGetAward(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<SkinAwardData>>

    @POST("skin/sign")
    fun skinSignGet(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<SkinSignData>>

    @POST("user/baseInfo")
    fun getUserBaseInfo(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<UserBaseInfoRsp>>

    /**
     * Wrapped twice: the envelope's data is a BusDataDTO, so the flag is read as
     * data.busData.reload.
     */
    @POST("user/bindWechat")
    fun bindWxCode(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<BusDataDTO<BindWechatCodeData>>>

    /**
     * Any leaves the payload untyped: Gson fills it with maps, lists or primitives as the JSON has
     * them, or null when data is absent.
     */
    @POST("user/uploadInviteCode")
    fun uploadInviteCode(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<Any>>

    @POST("user/bindParent")
    fun bindParent(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<Any>>

    @POST("fudai/home")
    fun getLuckBagHomeData(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<BusDataDTO<LuckBagData>>>

    @POST("task/aso_up_list/v2")
    fun getZbASOTaskList(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<ZbASOTaskInfoData>>

    @POST("recommend/one/v2")
    fun getRecommendOne(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<ZbRecommendOneInfoData>>

    // module_mine: binding an inviter's code, and the crowd-task login behind the publish buttons.
    @POST("user/bindInviteCode")
    fun bindInviteCode(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<com.zaltavia.frame.api.dto.InviteCodeData>>

    /**
     * getParamsZb sends the token from this reply only once it is stored with
     * TokenManager.saveZBToken, since getZBToken reads the stored value on every call.
     */
    @POST("zb/login")
    fun loginZb(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<com.zaltavia.frame.api.bean.LoginZbData>>

    @POST("skin/virtualTask")
    fun getVirtualTask(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<com.zaltavia.frame.api.bean.SkinCpaTaskData>>

    @POST("zb/userInfo")
    fun getZbUserData(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<com.zaltavia.frame.api.bean.ZbUserData>>

    @retrofit2.http.Multipart
    @POST("upload/image")
    fun uploadImage(@retrofit2.http.Part file: okhttp3.MultipartBody.Part): Observable<RespDTO<com.zaltavia.frame.api.bean.UploadImageData>>

    @POST("zb/updateHeadImg")
    fun updateZbHeadImage(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<Any>>
    // module_mine skin pages: walk-to-earn bubbles and their claim.
    @POST("skin/walkInfo")
    fun skinWalkInfo(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<com.zaltavia.frame.api.bean.SkinWalkInfoData>>

    @POST("skin/walkGetAward")
    fun skinWalkGetAward(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<SkinAwardData>>
    // module_findyr: the crowd-task VIP state of a user (the crowd-task host).
    @POST("userVip/info")
    fun getZbUserVipInfo(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<com.zaltavia.frame.api.bean.ZbUserVipInfoData>>
    // module_mine, crowd-task owner's promotions: pin to top, recommend, refresh (ids in the path are task ids).
    @POST("ad_user/task/list")
    fun getAdUserTaskList(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<com.zaltavia.frame.api.bean.ZbAdUserTaskListData>>

    @POST("ad_user/task/top_recommend_info")
    fun getTopAndRecommendInfo(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<com.zaltavia.frame.api.bean.ZbAdUserTaskTopAndRecommendInfoData>>

    @POST("ad_user/task/save_top_recommend")
    fun saveTopAndRecommendChoice(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<Any>>

    /**
     * Replies in the same shape as getTopAndRecommendInfo, so one reader handles the state before
     * and after stopping.
     */
    @POST("ad_user/task/stop_top_recommend")
    fun stopTopAndRecommendTask(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<com.zaltavia.frame.api.bean.ZbAdUserTaskTopAndRecommendInfoData>>

    /**
     * Retrofit encodes id into the path segment and throws IllegalArgumentException when it is
     * null.
     */
    @POST("ad_user/task/{id}/fresh_info")
    fun getRefreshInfo(@retrofit2.http.Path("id") id: String, @Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<com.zaltavia.frame.api.bean.ZbAdUserTaskRefreshInfoData>>

    @POST("ad_user/fresh/config")
    fun getRefreshOptionsConfig(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<com.zaltavia.frame.api.bean.ZbAdUserConfigData>>

    @POST("ad_user/task/{id}/hand_fresh")
    fun saveHandRefreshChoice(@retrofit2.http.Path("id") id: String, @Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<Any>>

    /**
     * Unlike hand_fresh and stop_fresh, this call has no task in its path, so the body is the only
     * place that can name the task.
     */
    @POST("ad_user/task/save_auto_fresh")
    fun saveAutoRefreshChoice(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<Any>>

    @POST("ad_user/task/{id}/stop_fresh")
    fun stopRefreshingTask(@retrofit2.http.Path("id") id: String, @Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<com.zaltavia.frame.api.bean.ZbAdUserTaskRefreshInfoData>>

    @POST("ad_user/fresh/combos")
    fun getRefreshCombos(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<com.zaltavia.frame.api.bean.ZbRefreshComboData>>

    /**
     * The payload is untyped, so whether the purchase went through is told only by the envelope's
     * code.
     */
    @POST("ad_user/fresh/buy")
    fun buyRefreshTimes(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<Any>>
}
