/*
 * Loads the task channel list from the server and, once it arrives, opens a popup anchored to the
 * given view. A SingleSubject links the two steps: the request's onNext stores the list in
 * arrayList and signals true, and ZbLobbyAllChannelShower, subscribed to the subject, builds the
 * popup. Each instance keeps the last list and an adapter, so one instance is tied to one popup
 * flow.
 */
package com.zaltavia.module_findyr.widget

import android.annotation.SuppressLint
import android.view.View

import io.reactivex.subjects.SingleSubject

import com.zaltavia.frame.api.RetrofitManagerZb
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_findyr.adapter.ZblobbyChannelAdapter
import com.zaltavia.module_findyr.c.FindyrApi
import com.zaltavia.module_findyr.data.CrowdsourcingClassfyData
import com.zaltavia.utils.coder.MD5Coder

import okhttp3.MediaType
import okhttp3.RequestBody

import per.goweii.anylayer.Layer

class ZbLobbyAllChannelDialog {

    /**
     * This list is replaced, not appended to, on each successful fetch.
     */
    var arrayList = ArrayList<CrowdsourcingClassfyData>()
    val mAdapter = ZblobbyChannelAdapter(ArrayList<CrowdsourcingClassfyData?>())
    @SuppressLint("CheckResult")
    fun show( view: View,click: OnClick?,onDismissListener : Layer.OnDismissListener) {
        // A SingleSubject replays its single value to late subscribers, so subscribing after the
        // request starts still gets the result. Only onNext completes it, so a failed request
        // shows no popup.
        val subject: SingleSubject<Boolean> = SingleSubject.create()
        val finYrparams = RetrofitManagerZb.getInstance().getParamsZb(null)
        val finYrbody = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), finYrparams)
        // The sign is the MD5 of the params string followed by its length; for params "{}" the
        // hashed text would be "{}2".
        val finYrsign =
            MD5Coder.encode(finYrparams + finYrparams.length)
        RetrofitManagerZb.getInstance().getmRetrofit()
            .create(FindyrApi::class.java).fetchTaskTypes(finYrsign, finYrbody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<ArrayList<CrowdsourcingClassfyData>>>() {
                override fun onNext(t: RespDTO<ArrayList<CrowdsourcingClassfyData>>) {
                    arrayList = t.data
                    subject.onSuccess(true)
                }
            })
        // Show the channel layer once the channel list has been loaded
        subject.toObservable().subscribe(
            ZbLobbyAllChannelShower(this, view, onDismissListener, click)
        )


    }
    /**
     * These are callbacks for the caller of the popup; show also accepts null here.
     */
    interface OnClick {
        fun onUnCheckClick(layer: Layer)
        fun onCheckedClick(layer: Layer, position: Int)
    }
}
