/*
 * Turns a skin-token response into a signed award request. The token is hashed into a key and
 * packed with "ad" and 1 into a SkinCanAwardReq. That request becomes a params string, which is
 * posted with the JSON media type through CommonService.skinGetAward. The reply goes to a new
 * SkinAwardObserver.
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
    override fun onNext(o: Any?) {
        requestAward(o as RespDTO<SkinTokenData>)
    }

    fun requestAward(t: RespDTO<SkinTokenData>) {
        // The request key is the token hashed twice with SHA-256, slicing each digest
        val str = MD5Coder.getSHA256StrJava(t.data.busData.token).substring(10, 40)
        // The first slice keeps 30 characters (indexes 10 to 39). The second keeps 40 characters
        // (indexes 10 to 49) of the digest of that slice.
        val s = MD5Coder.getSHA256StrJava(str).substring(10, 50)
        val awardReq = SkinCanAwardReq("ad", 1, s)
        val params = RetrofitManager.getInstance().getParams(awardReq)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The sign is the MD5 encoding of params followed by its decimal length. For example, a
        // 25-character params string is signed as params + "25".
        val sign = MD5Coder.encode(params + params.length)
        // The schedulers and exception transformers are applied before subscribing, so
        // SkinAwardObserver receives the result after both.
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).skinGetAward(sign, body).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer()).subscribe(SkinAwardObserver())
    }
}
