/*
 * Observer for the skin award response; onNext passes each response to handleSkinAward, which does
 * nothing with it.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.mvvm.BaseObserver

class SkinAwardHandler : BaseObserver<RespDTO<SkinAwardData>>() {

    override fun onNext(t: RespDTO<SkinAwardData>) {
        handleSkinAward(t)
    }

    /**
     * 处理领取换肤奖励回调
     */
    fun handleSkinAward(t: RespDTO<SkinAwardData>) {

    }
}
