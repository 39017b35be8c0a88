/*
 * Turns a skin token response into a signed award request. A sign is derived from the token
 * through two SHA-256 rounds, the request is serialized to JSON, and the JSON plus its length is
 * signed. Everything is sent through CommonService.skinGetAward, with a new SkinAwardCallback
 * passed along the call chain.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.SkinCanAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody

class SkinTokenCallback : BaseObserver() {

    override fun onNext(o: Any) {
        val t = o as RespDTO<SkinTokenData>
        val token = t.data.busData.token
        val tokenSHA256 = MD5Coder.getSHA256StrJava(token)
        // Characters 10 to 39 of the first digest (30 characters) are hashed again, and characters
        // 10 to 49 of that digest (40 characters) become the sign; a digest shorter than 50
        // characters throws.
        val signSHA256 = MD5Coder.getSHA256StrJava(tokenSHA256.substring(10, 40))
        val sign = signSHA256.substring(10, 50)
        val busData = SkinCanAwardReq("ad", 1, sign)
        val params = RetrofitManager.getInstance().getParams(busData)
        //body
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The signed input is the JSON followed by its length; for example, a 42-character body
        // gives the body then "42".
        val signContent = params + params.length
        //sign
        val fSign = MD5Coder.encode(signContent)
        RetrofitManager.getInstance().getmRetrofit()
            .a(CommonService::class.java)
            .skinGetAward(fSign, body)
            .a(RxAdapter.schedulersTransformer())
            .a(RxAdapter.exceptionTransformer())
            .f(SkinAwardCallback())
    }

}
