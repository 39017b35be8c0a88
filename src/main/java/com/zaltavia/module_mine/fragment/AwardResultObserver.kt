package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.mvvm.BaseObserver

/**
 * The award response is accepted and discarded.
 */
class AwardResultObserver : BaseObserver() {

    override fun onNext(t: Any) {
        @Suppress("UNCHECKED_CAST")
        handleAward(t as RespDTO<SkinAwardData>)
    }

    fun handleAward(response: RespDTO<SkinAwardData>) {}
}
