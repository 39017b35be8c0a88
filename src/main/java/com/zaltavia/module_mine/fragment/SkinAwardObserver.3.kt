/*
 * Subscribes to the skin award response that SkinAwardRequester sends after signing, and its
 * handler does nothing with the result.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.mvvm.BaseObserver

class SkinAwardObserver : BaseObserver<RespDTO<SkinAwardData>>() {

    override fun onNext(o: RespDTO<SkinAwardData>) {
        handleResult(o)
    }

    fun handleResult(t: RespDTO<SkinAwardData>){

    }


}
