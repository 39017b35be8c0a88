/*
 * Takes a token response and derives a code from the token by hashing it twice. It then posts a
 * signed "ad" award request whose response goes to SkinAwardObserver.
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

class SkinAwardRequester : BaseObserver<RespDTO<SkinTokenData>>(){

    override fun onNext(o: RespDTO<SkinTokenData>) {
        handleResult(o)
    }

    fun handleResult(t: RespDTO<SkinTokenData>) {
        val token = t.data.busData.token
        val to0 = MD5Coder.getSHA256StrJava(token)
        // Keeps characters 10 through 39 of the first digest, a 30-character slice.
        val sub2Str = to0.substring(10, 40)
        val sub2StrMd5 = MD5Coder.getSHA256StrJava(sub2Str)
        // Characters 10 through 49 of the second digest, 40 characters in all, become the request
        // code.
        val subStr = sub2StrMd5.substring(10, 50)
        val skinCanAwardReq = SkinCanAwardReq("ad", 1, subStr)
        val params = RetrofitManager.getInstance().getParams(skinCanAwardReq)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The signature covers the JSON body with its decimal length appended, so a 25-character
        // body is encoded as the body followed by "25".
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit()
                .create(CommonService::class.java)
                .skinGetAward(sign, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(SkinAwardObserver())
    }

}
