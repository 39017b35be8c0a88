/*
 * Receives the award response from the request that SkinTokenSubscriber sends. Its handler leaves
 * the response unused.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.mvvm.BaseObserver

class SkinAwardSubscriber : BaseObserver<RespDTO<SkinAwardData>>() {

    override fun onNext(o: RespDTO<SkinAwardData>) {
        handleAwardResponse(o)
    }

    fun handleAwardResponse(it: RespDTO<SkinAwardData>) {


    }
}
