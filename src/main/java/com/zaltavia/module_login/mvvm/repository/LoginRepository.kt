/*
 * Builds and sends the login module's network requests. Each method turns its request object, or
 * null, into a parameter string through RetrofitManager. It wraps that string as a JSON request
 * body, derives a digest from the same string with MD5Coder, and passes digest and body to the
 * matching LoginApi call. The resulting Observable goes through RxAdapter's schedulers transformer
 * and then its exception transformer, in that order, and is returned unsubscribed for
 * LoginViewModel to subscribe to. Any method returns null when api is null.
 */
package com.zaltavia.module_login.mvvm.repository

import android.app.Application
import android.util.Log

import io.reactivex.Observable

import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.NavigationData
import com.zaltavia.frame.api.bean.UpdateVersion2Data
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.DeviceBindUserReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.repository.BaseRepository
import com.zaltavia.module_login.api.LoginApi
import com.zaltavia.module_login.data.DeviceBindUserData
import com.zaltavia.module_login.data.LoginData
import com.zaltavia.module_login.data.PackagesData
import com.zaltavia.module_login.req.LoginReq
import com.zaltavia.utils.coder.MD5Coder

import okhttp3.MediaType
import okhttp3.RequestBody

class LoginRepository(application: Application?) : BaseRepository(application) {

    /**
     * Set once in init from RetrofitManager's shared Retrofit instance. It stays nullable, so
     * every method uses safe calls and returns null instead of throwing if it was never set.
     */
    var api: LoginApi? = null

    init {
        api = RetrofitManager.getInstance().run {
            getmRetrofit().create(LoginApi::class.java)
        }
    }


    fun login(req: LoginReq): Observable<RespDTO<LoginData>>? {
        // The same params string feeds both the body and the digest below, so both describe one
        // payload.
        var params = RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The digest input is the parameter string followed by its length in decimal. For example,
        // params "{}" gives "{}2" before encoding.
        var encode = MD5Coder.encode(params + params.length)
        Log.e("data",params)

            // The transformer order matters: the exception transformer wraps the stream only after
            // the schedulers transformer has been applied.
            return api?.login(encode, body)
                ?.compose(RxAdapter.schedulersTransformer())
                ?.compose(RxAdapter.exceptionTransformer())

    }


    fun bindWechat(req: BindWechatCodeReq): Observable<RespDTO<LoginData>>? {
        var params = RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        var encode = MD5Coder.encode(params + params.length)

            return api?.bindWechat(encode, body)
                ?.compose(RxAdapter.schedulersTransformer())
                ?.compose(RxAdapter.exceptionTransformer())

    }

    fun bindDevice(req: DeviceBindUserReq): Observable<RespDTO<DeviceBindUserData>>? {
        var params = RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        var encode = MD5Coder.encode(params + params.length)

            return api?.bindDevice(encode, body)
                ?.compose(RxAdapter.schedulersTransformer())
                ?.compose(RxAdapter.exceptionTransformer())
    }

    fun getUpdateVersion(): Observable<RespDTO<BusDataDTO<UpdateVersion2Data>>>? {
        // getParams gets null because this call has no request object. Body and digest are still
        // built exactly as for the calls that take one.
        var params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        var encode = MD5Coder.encode(params + params.length)
           return api?.getUpdateVersion(encode, body)
                ?.compose(RxAdapter.schedulersTransformer())
                ?.compose(RxAdapter.exceptionTransformer())
    }

    fun getPackages(): Observable<RespDTO<PackagesData>>?{
        var params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        var encode = MD5Coder.encode(params + params.length)
        return api?.getPackages(encode, body)?.compose(RxAdapter.schedulersTransformer())
            ?.compose(RxAdapter.exceptionTransformer())

    }

    fun getNavigation(): Observable<RespDTO<BusDataDTO<NavigationData>>>? {
        var params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        var encode = MD5Coder.encode(params + params.length)
        return api?.getNavigation(encode, body)?.compose(RxAdapter.schedulersTransformer())
            ?.compose(RxAdapter.exceptionTransformer())
    }


}
