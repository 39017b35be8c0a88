/*
 * Turns a token response into a signed award request: it hashes the token twice to get token_sign,
 * builds the JSON params with it, signs those params and posts them through skinGetAward, and
 * AwardResultObserver receives the result.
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
        handleToken(t)
    }

    fun handleToken(response: RespDTO<SkinTokenData>) {
        // token两次SHA256后截取生成签名
        val tokenHash = MD5Coder.getSHA256StrJava(response.data.busData.token).substring(10, 40)
        // The first hash keeps 30 characters and the second keeps 40, so each hash string must be
        // at least 50 characters long.
        val token_sign = MD5Coder.getSHA256StrJava(tokenHash).substring(10, 50)

        val params = RetrofitManager.getInstance().getParams(SkinCanAwardReq("ad", 1, token_sign))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The params string is hashed with its own length appended; for example, 20-character
        // params are hashed as params followed by "20".
        val sign = MD5Coder.encode(params + params.length)

        RetrofitManager.getInstance()
            .getmRetrofit()
            .create(CommonService::class.java)
            .skinGetAward(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(AwardResultObserver())
    }
}
