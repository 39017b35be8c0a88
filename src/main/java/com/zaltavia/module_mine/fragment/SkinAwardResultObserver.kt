/*
 * Receives the skin award response and forwards it to handleAwardResult, whose body is empty, so
 * the result is not used.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.mvvm.BaseObserver

class SkinAwardResultObserver : BaseObserver<RespDTO<SkinAwardData>>() {
    override fun onNext(t: RespDTO<SkinAwardData>) {
        handleAwardResult(t)
    }

    fun handleAwardResult(t: RespDTO<SkinAwardData>) {
        
    }
}
