/*
 * Turns a skin token response into an award request. It derives a key from the token, builds a
 * JSON body with a signature, and posts both through CommonService.skinGetAward. After the
 * scheduler and exception transformers, the reply goes to a SkinAwardSubscriber.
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

class SkinTokenSubscriber : BaseObserver<RespDTO<SkinTokenData>>() {

    override fun onNext(o: RespDTO<SkinTokenData>) {
        handleTokenResponse(o)
    }

    fun handleTokenResponse(it: RespDTO<SkinTokenData>) {
        // The award key is cut out of a double SHA-256 of the token
        val sha256StrJavaaa = MD5Coder.getSHA256StrJava(it.data.busData.token)
        // Characters 10 to 39 form a 30-character slice, which is hashed again.
        val substringaa = sha256StrJavaaa.substring(10, 40)
        val sha256StrJava = MD5Coder.getSHA256StrJava(substringaa)
        // Characters 10 to 49 form a 40-character key. The second hash string must be at least 50
        // characters long, or substring throws.
        val substring = sha256StrJava.substring(10, 50)
        // The same JSON string feeds both the request body and the signature, so the two always
        // describe identical content.
        val jsonsk =
            RetrofitManager.getInstance().getParams(SkinCanAwardReq("ad", 1, substring))
        val bodysk =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonsk)
        // The signature input is the JSON text followed by its length; a 57-character body is
        // encoded as the body with 57 appended.
        val signsk = MD5Coder.encode(jsonsk + jsonsk.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .skinGetAward(signsk, bodysk)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(SkinAwardSubscriber())
    }
}
