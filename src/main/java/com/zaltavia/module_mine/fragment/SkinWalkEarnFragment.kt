/*
 * Shows a walking-reward screen. When the screen becomes visible it fetches the reward rules and
 * turns them into four coin slots plus a main claim button. Tapping any enabled one runs a claim
 * chain: fetch a token, derive a check string, request the award, then show a result dialog.
 * Separately, initData loads a native ad into container and starts a one-second timer that reloads
 * it every ten ticks, gated by two saved preference values. The timer lives in disposable and is
 * cut in onPause, while rule requests are collected in requestDisposables and cleared in
 * onDestroyView.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.bean.SkinWalkInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.manager.ActivityManager2
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_ad.utils.AdConfigParser
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_skin_walk_earn.*
import okhttp3.MediaType
import okhttp3.RequestBody

class SkinWalkEarnFragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    /**
     * Handle of the ad-refresh timer; it is replaced each time initData starts a timer and is
     * disposed in onPause.
     */
    var disposable: Disposable? = null

    /**
     * Ads from the last successful load, kept so the next load can destroy them before replacing
     * the list.
     */
    private var adList: List<NativeUnifiedADData>? = null

    /**
     * Holds the rule-fetch subscriptions, added in doOnSubscribe, so onDestroyView can cancel any
     * still running before the views they write to go away.
     */
    private val requestDisposables = CompositeDisposable()

    companion object {
        @JvmStatic
        fun newInstance() = SkinWalkEarnFragment()
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
    }
    override fun initListener() {
        iv_back.setOnClickListener {
            finishActivity()
        }
    }

    override fun initData() {
        StatusBarUtils.transparencyBar(requireActivity(), true)

        // When is_skin is false the ad loads unconditionally; when true it loads only once
        // skin_current_step has reached 2, and otherwise neither the ad nor the timer starts.
        val isSkin = SPUtils.getInstance().get("is_skin", false)

        if (isSkin) {
            val skinCurrentStep = SPUtils.getInstance().get("skin_current_step", 0)
            if (skinCurrentStep >= 2) {
                loadNativeAd()
                // Cancel any earlier timer first so repeated calls never leave two timers
                // reloading the ad.
                disposable?.let {
                    if (!it.isDisposed) {
                        disposable?.dispose()
                    }
                }
                // 每 10 秒刷新一次广告
                disposable = Observable.intervalRange(
                    1,
                    1000,
                    1,
                    1,
                    TimeUnit.SECONDS
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext {
                        // Values arrive on the main thread because of observeOn, which
                        // loadNativeAd needs since it changes view visibility.
                        if (it.toInt() % 10 == 0) {
                            loadNativeAd()
                        }
                    }.subscribe()
            }

        } else {
            loadNativeAd()
            disposable?.let {
                if (!it.isDisposed) {
                    disposable?.dispose()
                }
            }
            // Same timer as the other branch, started without the step check.
            disposable = Observable.intervalRange(
                1,
                1000,
                1,
                1,
                TimeUnit.SECONDS
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    if (it.toInt() % 10 == 0) {
                        loadNativeAd()
                    }
                }.subscribe()
        }
    }

    override fun onVisibleChanged(isFirstVisible: Boolean?) {
        // Runs on every visibility change, not only the first, so coming back to the screen
        // refetches the rules.
        loadSkinWalkInfo()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_skin_walk_earn
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory = MineModelFactory.getInstance(
        requireActivity().application
    )!!

    override fun getViewModelClass(): Class<MineViewModel> = MineViewModel::class.java

    override fun getVariableId(): Int = 0

    override fun onPause() {
        super.onPause()
        // Stops ad refreshing while paused; only a later initData call starts a new timer.
        disposable?.dispose()
    }

    /**
     * 皮肤游走信息
     */
    private fun loadSkinWalkInfo() {
        // getParams(null) gives the JSON body string, and the same string followed by its length
        // is hashed into the signature, e.g. a params string of "{}" would be hashed as "{}2".
        val params = RetrofitManager.getInstance().getParams(null)
        val requestBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            params
        )
        val encode = MD5Coder.encode("$params${params.length}")

        // Runs through the shared scheduler and exception transformers, and doOnSubscribe
        // registers the subscription so onDestroyView can cancel it.
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .skinWalkInfo(encode, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .doOnSubscribe { requestDisposables.add(it) }
            .subscribe(object : BaseObserver<Any>() {
                override fun onNext(t: Any) {
                    onResult(t as RespDTO<SkinWalkInfoData>)
                }

                fun onResult(t: RespDTO<SkinWalkInfoData>) {
                    // rules is read by fixed position: entries 0 to 3 drive the four coin slots
                    // and entry 4 drives the main claim button and background.
                    val rules = t.data.busData.rules
                    // can == 1 shows the slot with its coin text and binds a claim for that rule's
                    // id; any other value hides it. setOnClickListener replaces the earlier
                    // handler, so repeated refreshes never stack claims.
                    if (rules[0].can == 1) {
                        fl_coins1.visibility = View.VISIBLE
                        tv1.text = rules[0].coin
                        fl_coins1.setOnClickListener {
                            requestAward(rules[0].id)
                        }
                    } else {
                        fl_coins1.visibility = View.GONE
                    }
                    if (rules[1].can == 1) {
                        fl_coins2.visibility = View.VISIBLE
                        tv2.text = rules[1].coin
                        fl_coins2.setOnClickListener {
                            requestAward(rules[1].id)
                        }
                    } else {
                        fl_coins2.visibility = View.GONE
                    }
                    if (rules[2].can == 1) {
                        fl_coins3.visibility = View.VISIBLE
                        tv3.text = rules[2].coin
                        fl_coins3.setOnClickListener {
                            requestAward(rules[2].id)
                        }
                    } else {
                        fl_coins3.visibility = View.GONE
                    }
                    if (rules[3].can == 1) {
                        fl_coins4.visibility = View.VISIBLE
                        tv4.text = rules[3].coin
                        fl_coins4.setOnClickListener {
                            requestAward(rules[3].id)
                        }
                    } else {
                        fl_coins4.visibility = View.GONE
                    }

                    // A claimable entry 4 gets the highlighted background and an active button;
                    // otherwise the other image is loaded and the button is greyed and made
                    // unclickable.
                    if (rules[4].can == 1) {
                        GlideEngine.createGlideEngine().loadImage(
                            requireContext(), "http://cdn.example/files/pfphoto/zoulu2.png",
                            iv_bg
                        )
                        tv_acquire_award.setBackgroundResource(R.drawable.shape_gradient_skin_walk_btn)
                        tv_acquire_award.isClickable = true
                        tv_acquire_award.setOnClickListener {
                            requestAward(rules[4].id)
                        }
                    } else {
                        GlideEngine.createGlideEngine().loadImage(
                            requireContext(), "http://cdn.example/files/pfphoto/zoulu1.png",
                            iv_bg
                        )
                        tv_acquire_award.setBackgroundResource(R.drawable.shape_gradient_skin_sign3_gray_22dp)
                        tv_acquire_award.isClickable = false
                    }
                }
            })
    }

    /**
     * 请求领取奖励
     */
    private fun requestAward(zbid: String) {
        // First step of the claim: a token request signed the same way as loadSkinWalkInfo. The
        // award request is sent only from inside the token callback, so it never starts without a
        // token.
        val params = RetrofitManager.getInstance().getParams(null)
        val requestBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            params
        )
        val encode = MD5Coder.encode("$params${params.length}")

        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getToken(encode, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<Any>() {
                override fun onNext(t: Any) {
                    onResult(t as RespDTO<SkinTokenData>)
                }

                fun onResult(t: RespDTO<SkinTokenData>) {
                    // 对 token 做两次 SHA-256 并截取，生成领取校验串
                    val sha256StrJava = MD5Coder.getSHA256StrJava(t.data.busData.token)
                    // The first digest is cut to characters 10 to 39 (30 chars), hashed again and
                    // cut to characters 10 to 49 (40 chars); that 40-character string travels with
                    // zbid in ZbIdReq.
                    val substring = sha256StrJava.substring(10, 40)
                    val sha256StrJava2 = MD5Coder.getSHA256StrJava(substring)
                    val substring2 = sha256StrJava2.substring(10, 50)

                    // The award body carries the rule id and the check string and is signed with
                    // the same MD5 scheme over this new body.
                    val params = RetrofitManager.getInstance().getParams(ZbIdReq(zbid, substring2))
                    val requestBody = RequestBody.create(
                        MediaType.get(RetrofitManager.JsonMediaType),
                        params
                    )
                    val encode = MD5Coder.encode("$params${params.length}")
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .skinWalkGetAward(encode, requestBody)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<Any>() {
                            override fun onNext(t: Any) {
                                onResult(t as RespDTO<SkinAwardData>)
                            }

                            fun onResult(t: RespDTO<SkinAwardData>) {
                                // context ?: return drops the dialog if the fragment is detached
                                // by the time the award arrives; the awarded coin value is passed
                                // through unchanged.
                                AccountDialog3_2.show(context ?: return,1, t.data.busData.coin, object : AccountDialog3_2.AccountDialog3_2Listener{
                                    override fun showNativeExpress(
                                        fl_layout: FrameLayout,
                                        fl_container: FrameLayout,
                                        fl_layout_csj: FrameLayout,
                                        fl_container_csj: FrameLayout
                                    ) {
                                        // The dialog hands over its ad containers and the fragment
                                        // fills them through showNativeExpressDialog.
                                        showNativeExpressDialog(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                    }

                                    override fun complete() {
                                        // Refetch the rules once the dialog completes so claimed
                                        // slots and the button show their new state.
                                        loadSkinWalkInfo()
                                    }
                                })
                            }
                        })
                }
            })
    }

    private fun showNativeExpressDialog(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout
    ) {

        // The manager is built on the activity that ActivityManager2 reports as current. The
        // listener and failure callback do nothing, so load results never change the dialog.
        val dialogNativeExpressManager = DialogNativeExpressManager(ActivityManager2.getInstance().currentActivity())
        dialogNativeExpressManager.setExpressListener(object : DialogNativeExpressManager.ExpressListener {
            override fun onLoad(adId: String?) {
            }
        })
        dialogNativeExpressManager.setExpressCallback(object : DialogNativeExpressManager.ExpressCallback {
            override fun fail() {
            }
        })
        dialogNativeExpressManager.loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }

    private fun loadNativeAd() {
        // The ad config is a saved string; when it is missing or empty no ad loads and the
        // container is hidden.
        val config = SPUtils.getInstance().get("ad_express_dialog_new", "") as String?
        if (!config.isNullOrEmpty()) {
            val adConfigData = AdConfigParser.parse(config, AdConfig2Data.BusData::class.java)

            val styles = adConfigData.styles

            var client_bunding = ""


            var adsList: MutableList<AdConfig2Data.Ads>? = null
            if (styles != null) {
                // Scans every style; if several have style_id "35", the ads of the last one win.
                for (i in styles.indices) {
                    if (styles[i].style_id == "35") {
                        val style = styles[i]
                        adsList = styles[i].ads!!
                    }
                }
            }

            if (adsList != null) {
                // Within that list, the code of the last ad with ad_id "2" becomes the placement
                // id; with no match client_bunding keeps its initial value.
                for (i in adsList) {
                    if (i.ad_id == "2") {
                        client_bunding = i.code!!
                    }
                }

                val nativeAD = NativeUnifiedAD(this.requireContext(), client_bunding, object :
                    NativeADUnifiedListener {
                    override fun onNoAD(error: AdError) {
                        // view is null once the fragment's view is destroyed, so late callbacks
                        // return here instead of touching container.
                        if (view == null) return
                        Log.e(
                            "XXXXXXXXXX",
                            "onNoAd error code: " + error.errorCode + ", error msg: " + error.errorMsg
                        )
                        container.visibility = View.GONE
                    }

                    @SuppressLint("SetTextI18n")
                    override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {
                        if (view == null) return
                        // Previous ads are destroyed before the new list replaces them, so only
                        // the latest load stays alive.
                        if (adList != null) {
                            for (ad in adList!!) {
                                ad.destroy()
                            }
                        }
                        adList = ads

                        // An empty result hides the slot and skips binding.
                        if (adList.isNullOrEmpty()) {
                            container.visibility = View.GONE
                            return
                        }
                        container.visibility = View.VISIBLE
                        // Only the first ad is shown: its image goes into iv_ad, and iv_ad is the
                        // only view registered as clickable when the ad is bound to container.
                        GlideEngine.createGlideEngine().loadImage(
                            requireContext(),
                            adList!![0].imgUrl,
                            iv_ad
                        )
                        val clickableViews = ArrayList<View>()
                        clickableViews.add(iv_ad)
                        adList!![0].bindAdToView(
                            context, container, null, clickableViews
                        )


                    }
                })
                // Requests a single ad per load.
                nativeAD.loadData(1)
            } else {
                // A config with no style "35" list also hides the ad slot.
                container.visibility = View.GONE
            }

        } else {
            container.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        // Cancel pending rule requests before the views go away, since their callbacks write to
        // those views.
        requestDisposables.clear()
        super.onDestroyView()
    }


}
