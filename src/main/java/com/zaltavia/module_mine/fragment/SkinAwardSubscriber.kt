package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.mvvm.BaseObserver

class SkinAwardSubscriber : BaseObserver() {

    override fun onNext(o: Any) {
        handleAwardResponse(o as RespDTO<SkinAwardData>)
    }

    fun handleAwardResponse(it: RespDTO<SkinAwardData>) {


    }
}
