/*
 * Wraps the main screen's POST calls. Each call goes through call(): the JSON params become the
 * body, their signature goes in the sign header, and the result is delivered via RxAdapter's
 * scheduler transformer with errors mapped. app() uses the main client's params, while the VIP and
 * recommendation calls use the Zb client's params and services.
 */
package com.zaltavia.core.main.mvvm.model

import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.RetrofitManagerZb
import com.zaltavia.frame.api.bean.IndexV3Data
import com.zaltavia.frame.api.bean.LuckBagData
import com.zaltavia.frame.api.bean.NewUserPackageData
import com.zaltavia.frame.api.bean.UpdateVersionData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.bean.ZbRecommendOneInfoData
import com.zaltavia.frame.api.bean.ZbUserVipInfoData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbUserVipInfoReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.coder.MD5Coder
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** The main screen's calls: each signs its body and comes back on the main thread, errors mapped. */
class MainApi {

    /**
     * One Retrofit interface is created against both clients, so each method exists on both; the
     * base URL a call reaches depends on which instance sends it.
     */
    interface Service {
        @POST("config/updateVersion")
        fun getUpdateVersion(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<UpdateVersionData>>

        @POST("user/newUserPackage")
        fun getNewUserPackage(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<NewUserPackageData>>

        @POST("user/newUserPackageAgain")
        fun getNewUserPackageAgain(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<NewUserPackageData>>

        @POST("indexV3")
        fun getIndexV3(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<BusDataDTO<IndexV3Data>>>

        @POST("userVip/info")
        fun getZbUserVipInfo(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<ZbUserVipInfoData>>
    }

    private val service = RetrofitManager.getInstance().getmRetrofit().create(Service::class.java)
    private val zbService = RetrofitManagerZb.getInstance().getmRetrofit().create(Service::class.java)
    private val common: CommonService = RetrofitManager.getInstance().commonService

    /**
     * The sign is the MD5 of the params text followed by its length: for params "{}" it is the MD5
     * of "{}2". The body is exactly the signed text, so the sign and the body always match.
     */
    private fun <T> call(params: String, request: (String, RequestBody) -> Observable<T>): Observable<T> =
        request(MD5Coder.encode(params + params.length), RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params))
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())

    private fun <T> app(request: (String, RequestBody) -> Observable<T>) = call(RetrofitManager.getInstance().getParams(null), request)

    fun getUpdateVersion() = app(service::getUpdateVersion)

    fun getUserBaseInfo(): Observable<RespDTO<UserBaseInfoRsp>> = app(common::getUserBaseInfo)

    /**
     * The request object is built into the Zb params, so it is part of the signed text, and the
     * call is sent through zbService.
     */
    fun getZbUserVipInfo(req: ZbUserVipInfoReq) = call(RetrofitManagerZb.getInstance().getParamsZb(req), zbService::getZbUserVipInfo)

    /**
     * The recommendation uses the Zb client's common service, signed with params from the Zb
     * client.
     */
    fun getZbRecommendOneInfo(): Observable<RespDTO<ZbRecommendOneInfoData>> =
        call(RetrofitManagerZb.getInstance().getParamsZb(null), RetrofitManagerZb.getInstance().commonService::getRecommendOne)

    fun getNewUserPackage() = app(service::getNewUserPackage)

    fun getNewUserPackageAgain() = app(service::getNewUserPackageAgain)

    fun getIndexV3() = app(service::getIndexV3)

    fun getLuckBag(): Observable<RespDTO<BusDataDTO<LuckBagData>>> = app(common::getLuckBagHomeData)
}
