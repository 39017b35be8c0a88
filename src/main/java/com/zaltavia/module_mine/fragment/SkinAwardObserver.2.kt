/*
 * Casts each response to RespDTO<SkinAwardData> and hands it to onAwardReceived, which does
 * nothing with it.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.mvvm.BaseObserver

class SkinAwardObserver : BaseObserver() {
    override fun onNext(o: Any?) {
        onAwardReceived(o as RespDTO<SkinAwardData>)
    }

    fun onAwardReceived(t: RespDTO<SkinAwardData>) {
    }
}
