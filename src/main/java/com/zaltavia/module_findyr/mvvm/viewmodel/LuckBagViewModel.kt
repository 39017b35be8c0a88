/*
 * Loads, submits and claims the luck bag through GameTaskModel and publishes the bag state on
 * luckBagData. Both submit and receiveLuckBag reload the bag after a successful response, so
 * observers of luckBagData get fresh data without their own refresh.
 */
package com.zaltavia.module_findyr.mvvm.viewmodel

import android.app.Application
import android.content.Context

import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import com.zaltavia.module_findyr.data.LuckBagData
import com.zaltavia.module_findyr.data.LuckBagSuccessData
import com.zaltavia.module_findyr.data.LuckBagUpCompletData
import com.zaltavia.module_findyr.mvvm.model.GameTaskModel
import com.zaltavia.module_findyr.widget.LuckBagGetSuccessDialog
import com.zaltavia.utils.ToastUtil

class LuckBagViewModel (
    application: Application,
    repository: GameTaskModel?
) : BaseViewModel<GameTaskModel>(application, repository) {

    var luckBagData = SingleLiveEvent<LuckBagData>()

    /**
     * The refreshing flag is only forwarded to BaseObserver; the result handling is the same for
     * both values.
     */
    fun loadLuckBag(refreshing: Boolean = false) {
        model?.getLuckBag()?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<BusDataDTO<LuckBagData>>>(this, refreshing) {
                override fun onNext(t: RespDTO<BusDataDTO<LuckBagData>>) {
                    luckBagData.postValue(t.data.busData)
                }
            })
    }

    /**
     * Params pass untyped to submitLuckBag; on success the server message is toasted and the bag
     * is reloaded with refreshing true.
     */
    fun <T> submit(params: T) {
        model?.submitLuckBag(params)?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<Any>>(this, true) {
            override fun onNext(t: RespDTO<Any>) {
                ToastUtil.showToast(t.msg)
                loadLuckBag(true)
            }
        })
    }

    /**
     * The observer holds the context until the response arrives, then shows the success dialog
     * with the caller's price and the response's reload value, and reloads with refreshing false.
     */
    fun receiveLuckBag(context: Context, data: LuckBagUpCompletData, price: String) {
        model?.receiveLuckBag(data)?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<BusDataDTO<LuckBagSuccessData>>>(this, true) {
                override fun onNext(t: RespDTO<BusDataDTO<LuckBagSuccessData>>) {
                    LuckBagGetSuccessDialog.show(context, price, t.data.busData.reload)
                    loadLuckBag(false)
                }
            })
    }
}
