/*
 * Takes the token from a skin token response and at once posts a skin award request signed from
 * it, with SkinAwardCallback receiving the reply. The request body is JSON built from
 * SkinCanAwardReq, and a header is derived from the same params string.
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

class SkinTokenCallback : BaseObserver<RespDTO<SkinTokenData>>() {

    override fun onNext(t: RespDTO<SkinTokenData>) {
        requestSkinAward(t)
    }

    fun requestSkinAward(t: RespDTO<SkinTokenData>) {
        // The award sign is a slice of the SHA-256 of a slice of the token's SHA-256
        val newToken = MD5Coder.getSHA256StrJava(t.data.busData.token).substring(10, 40)
        // The two substrings throw if the hash strings are shorter than 40 and 50 characters
        // respectively.
        val sign = MD5Coder.getSHA256StrJava(newToken).substring(10, 50)
        // The sign goes into the request as its third field, alongside "ad" and 1.
        val request = SkinCanAwardReq("ad", 1, sign)
        val params = RetrofitManager.getInstance().getParams(request)
        val createString = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The header input appends the params length, so a 20-character params string is encoded
        // as those characters followed by 20.
        val header = MD5Coder.encode(params + params.length)

        RetrofitManager.getInstance()
                .getmRetrofit().create(CommonService::class.java)
                .skinGetAward(header, createString)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(SkinAwardCallback())
    }
}
