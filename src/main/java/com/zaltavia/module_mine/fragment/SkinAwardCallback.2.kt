/*
 * Observer for the skin award request; its onNext only casts the result to RespDTO<SkinAwardData>.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.mvvm.BaseObserver

class SkinAwardCallback : BaseObserver() {

    override fun onNext(o: Any) {
        val t = o as RespDTO<SkinAwardData>
    }

}
