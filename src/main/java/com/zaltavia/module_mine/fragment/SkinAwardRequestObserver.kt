/*
 * Takes a skin token response, derives a signature from its token and posts a signed award
 * request. The result of that request goes to SkinAwardResultObserver.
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

class SkinAwardRequestObserver : BaseObserver<RespDTO<SkinTokenData>>() {
    override fun onNext(t: RespDTO<SkinTokenData>) {
        requestAward(t)
    }

    fun requestAward(t: RespDTO<SkinTokenData>) {
        // The sign is cut from two rounds of SHA-256 over the token
        val signKey = MD5Coder.getSHA256StrJava(t.data.busData.token).substring(10, 40)
        // Likewise keeps 40 characters and needs at least 50.
        val signMd5 = MD5Coder.getSHA256StrJava(signKey).substring(10, 50)
        val params = RetrofitManager.getInstance().getParams(
            SkinCanAwardReq(
                "ad",
                1,
                signMd5
            )
        )
        // Body and header both come from the same params string, so both must be rebuilt together
        // if params changes.
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The header input is params followed by its length, e.g. "{}" becomes "{}2".
        val header = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .skinGetAward(header, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(SkinAwardResultObserver())
    }
}
