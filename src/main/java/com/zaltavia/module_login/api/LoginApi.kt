/*
 * Retrofit turns each method into a POST whose result is an RxJava Observable that does nothing
 * until subscribed. The interface adds no headers or fields of its own, and each path has no
 * leading slash, so it resolves against the Retrofit instance's base url.
 */
package com.zaltavia.module_login.api

import com.zaltavia.frame.api.bean.NavigationData
import com.zaltavia.frame.api.bean.UpdateVersion2Data
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_login.data.DeviceBindUserData
import com.zaltavia.module_login.data.LoginData
import com.zaltavia.module_login.data.PackagesData
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** Sign-in calls; each takes the "sign" header and the JSON body built by RetrofitManager.getParams. */
interface LoginApi {

    @POST("login")
    fun login(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<LoginData>>

    @POST("login/wechat")
    fun bindWechat(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<LoginData>>

    @POST("login/bindDevice")
    fun bindDevice(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<DeviceBindUserData>>

    /**
     * The version and navigation payloads sit one level deeper, inside BusDataDTO, than those of
     * the login calls.
     */
    @POST("config/version")
    fun getUpdateVersion(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<BusDataDTO<UpdateVersion2Data>>>

    @POST("config/packages")
    fun getPackages(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<PackagesData>>

    @POST("config/navigation")
    fun getNavigation(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<BusDataDTO<NavigationData>>>
}
