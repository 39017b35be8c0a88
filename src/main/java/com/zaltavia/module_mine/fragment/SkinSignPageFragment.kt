/*
 * Base for the sign-in pages: it shows a title and one sign button and leaves the button's action
 * to the subclass. The shared claimSign path makes two chained requests: it fetches an award
 * token, derives a key from it, and claims the sign-in with that key. Then it shows the coin
 * popup, whose closing posts EventBus 3009. Every page registered at that moment reacts to 3009 by
 * disabling its button.
 */
package com.zaltavia.module_mine.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinSignData
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_mine.R
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.AccountDialog3_2
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A skin sign-in page: a title and one sign button. What the button does is the page's own
 * ([sign]); a finished sign-in (EventBus 3009, posted when the coin popup closes) turns the button
 * into "signed today".
 */
abstract class SkinSignPageFragment : Fragment() {

    protected abstract val title: String

    /**
     * Runs on each click of the sign button; nothing here stops repeat clicks before 3009 arrives.
     */
    protected abstract fun sign()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_skin_sign, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.iv_back).setOnClickListener { requireActivity().finish() }
        view.findViewById<TextView>(R.id.tv_title).text = title
        view.findViewById<View>(R.id.tv_sign).setOnClickListener { sign() }
        // Registration happens after the views are bound, and onDestroyView undoes it, so one
        // registration lasts for each view lifetime.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMessage: EventMessage<Any>) {
        // The code is checked without knowing which page claimed, so every registered sign page
        // switches its button.
        if (eventMessage.code == 3009) {
            // The safe call on view skips the update when the event arrives after the view is
            // destroyed.
            view?.findViewById<TextView>(R.id.tv_sign)?.apply {
                text = "今日已签到"
                isEnabled = false
                setBackgroundResource(R.drawable.shape_skin_sign_btn_no_25dp)
            }
        }
    }

    /**
     * Claims sign-in [id] at once: the award token's key (SHA256(SHA256(token)[10,40])[10,50]) goes
     * with the claim, the coins are shown, and closing the popup posts 3009.
     */
    protected fun claimSign(id: String) {
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val service = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
        // The first request sends empty-payload params only to obtain the token that the claim
        // depends on.
        service.getToken(MD5Coder.encode(params + params.length), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                override fun onNext(t: RespDTO<SkinTokenData>) {
                    // The key takes characters 10 to 39 of the token's SHA-256 string, hashes that
                    // again and keeps characters 10 to 49. The substrings throw if a hash string
                    // is shorter than 40 or 50 characters.
                    val key = MD5Coder.getSHA256StrJava(MD5Coder.getSHA256StrJava(t.data.busData.token).substring(10, 40)).substring(10, 50)
                    // The claim carries the sign-in id together with the derived key in one
                    // ZbIdReq.
                    val signParams = RetrofitManager.getInstance().getParams(ZbIdReq(id, key))
                    val signBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), signParams)
                    service.skinSignGet(MD5Coder.encode(signParams + signParams.length), signBody)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<SkinSignData>>() {
                            override fun onNext(t: RespDTO<SkinSignData>) {
                                // If the fragment detached meanwhile, no popup appears and 3009 is
                                // never posted.
                                val ctx = context ?: return
                                AccountDialog3_2.show(ctx, 1, t.data.busData.coin, object : AccountDialog3_2.AccountDialog3_2Listener {
                                    // Left empty, so this popup loads no native ad into its
                                    // containers.
                                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                    }

                                    override fun complete() {
                                        // Posted on the default bus, so the button changes only
                                        // after the user closes the coin popup, not when the claim
                                        // succeeds.
                                        EventBus.getDefault().post(EventMessage<Any>(3009))
                                    }
                                })
                            }
                        })
                }
            })
    }
}
