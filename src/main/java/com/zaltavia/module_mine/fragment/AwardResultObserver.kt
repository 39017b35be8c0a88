/*
 * Receives the award response requested by SkinTokenObserver and passes each emitted item
 * unchanged to handleAward.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.mvvm.BaseObserver

class AwardResultObserver : BaseObserver<RespDTO<SkinAwardData>>() {

    override fun onNext(t: RespDTO<SkinAwardData>) {
        handleAward(t)
    }

    fun handleAward(response: RespDTO<SkinAwardData>) {}
}
