/*
 * Turns the token from a skin-token response into a signed award request and sends it. A derived
 * sign goes inside the SkinCanAwardReq JSON body, a second signature over that body goes alongside
 * it, and the reply goes to SkinAwardObserver.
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

class SkinTokenObserver : BaseObserver<RespDTO<SkinTokenData>>() {
    override fun onNext(t: RespDTO<SkinTokenData>) {

        // token经两次SHA-256并截取生成签名
        val token = t.data.busData.token
        // substring(10, 40) keeps 30 characters, so the hash string must be at least 40 characters
        // long or substring throws.
        val sign = MD5Coder.getSHA256StrJava(token).substring(10, 40)
        // substring(10, 50) keeps 40 characters and needs a string of at least 50.
        val finalSign = MD5Coder.getSHA256StrJava(sign).substring(10, 50)
        val jsonBody = RetrofitManager.getInstance().getParams(SkinCanAwardReq("ad", 1, finalSign))

        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonBody)
        // The second signature covers the body text with its length appended. For example, a
        // 25-character body is encoded as the body followed by "25".
        val sign2 = MD5Coder.encode(jsonBody + jsonBody.length)

        // The Retrofit call is only issued once subscribe runs.
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).skinGetAward(sign2, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(SkinAwardObserver())

    }
}
