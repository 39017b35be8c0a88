package com.zaltavia.module_login.api

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_login.data.LoginData
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** Sign-in calls; each takes the "sign" header and the JSON body built by RetrofitManager.getParams. */
interface LoginApi {

    @POST("login")
    fun login(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<LoginData>>
}
