/*
 * Turns a skin-token response into an award request. It derives a token by hashing twice, builds
 * an "ad" SkinCanAwardReq, signs the params and sends them through CommonService.skinGetAward, and
 * SkinAwardHandler receives the reply.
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

class SkinAwardRequester : BaseObserver() {

    override fun onNext(t: Any?) {
        requestSkinAward(t as RespDTO<SkinTokenData>)
    }

    /**
     * 领取换肤奖励
     */
    fun requestSkinAward(t: RespDTO<SkinTokenData>) {
        val sha256StrJava = MD5Coder.getSHA256StrJava(t.data.busData.token)
        // Characters 10–39 of the first hash are hashed again and characters 10–49 of that are
        // kept, giving a 40-character token; substring throws if either hash is too short.
        val token = sha256StrJava.substring(10, 40).run {
            MD5Coder.getSHA256StrJava(this)
        }.substring(10, 50)
        var params = RetrofitManager.getInstance()
            .getParams(SkinCanAwardReq("ad", 1,  token))
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            params
        )
        // The signature hashes the params string followed by its length, e.g. params "{}" gives
        // "{}2", and is sent as the first argument beside the body.
        var md5 = MD5Coder.encode(params + params.length)
        // The schedulers and exception transformers are applied before subscribing, so
        // SkinAwardHandler sees the result only after both.
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).skinGetAward(md5, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(SkinAwardHandler())
    }
}
