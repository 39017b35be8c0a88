/*
 * Shows one random "word" joke from a bundled JSON asset, a native ad that refreshes on a timer,
 * and a reward button whose state comes from the server. initData loads the joke, asks the server
 * whether a reward can be claimed, and starts the ad refresh. The eligibility answer sets the
 * button's look and starts an AwardCountDownTimer, which makes the button clickable again when it
 * finishes. A click fetches a token, hashes it into the claim request, and shows a coin dialog.
 * Closing that dialog reloads the joke and asks about eligibility again, so the claim cycle
 * repeats.
 */
package com.zaltavia.module_joke

import android.annotation.SuppressLint
import android.app.Activity
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.SkinCanAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_ad.utils.AdConfigParser
import com.zaltavia.module_joke.data.CrossTalkData
import com.zaltavia.module_joke.data.Item
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_skin_joke.*

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Registered with ARouter under this path, so other modules open it by route string rather than by
 * class reference.
 */
@Route(path = "/moduleCoreJOKE/SkinJokeActivity", name = "皮肤段子")
class SkinJokeActivity: BaseActivity() {


    /**
     * Holds the ad-refresh interval subscription. initData disposes any previous one before
     * replacing it, and onPause disposes it.
     */
    private var disposable: Disposable? = null

    /**
     * Only one timer is kept; requestCanAward cancels the old one before starting a new one, so
     * two timers never write to the button at once.
     */
    private var countDownTimer: AwardCountDownTimer? = null

    /**
     * The last batch of loaded ads. The next successful load destroys every entry before replacing
     * the list.
     */
    private var adList: MutableList<NativeUnifiedADData>? = null
    /**
     * Sent together with awardType in both the eligibility query and the claim request.
     */
    private var awardId = 46 //领取奖励id
    private var awardType = "reward" //奖励标志

    fun setDisposable(disposable: Disposable?) {
        this.disposable = disposable
    }

    fun getDisposable(): Disposable? {
        return disposable
    }


    override fun onBindLayout(): Int = R.layout.activity_skin_joke

    override fun initView() {
        StatusBarUtils.transparencyBar(this, true)
    }

    override fun initData() {
        Thread {
            // Runs on a plain background thread so reading and parsing the asset does not block
            // the UI thread; only the TextView update is posted back through runOnUiThread.
            val files = GsonUtil.GsonToBean(ResUtils.getAssets("joy-data.json"), CrossTalkData::class.java).items
            val resultList: MutableList<Item> = mutableListOf()
            for (item in files) {
                if (item.format == "word") {
                    resultList.add(item)
                }
            }
            // Picks one item at random; list[0] assumes the asset holds at least one item whose
            // format is "word".
            val list = resultList.shuffled().take(1)
            runOnUiThread {
                tv_content.text = list[0].content
            }
        }.start()

        requestCanAward()

        // When the "is_skin" flag is set, ads appear only once the stored step is at least 2;
        // otherwise they always load.
        val taskType = SPUtils.getInstance().get("is_skin", false)
        if (taskType) {
            val taskStep = SPUtils.getInstance().get("skin_current_step", 0)
            if (taskStep >= 2) {
                loadNativeAd()
                if (disposable!=null && !disposable!!.isDisposed) {
                    disposable!!.dispose()
                }
                // 每10秒刷新一次广告
                disposable = Observable.intervalRange(1, 1000, 1, 1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(object : Consumer<Any> {
                            override fun accept(t: Any?) {
                                // The values emitted by intervalRange are Longs, so this cast
                                // holds. toInt is safe here because the values never go above
                                // 1000.
                                val delay = t as Long
                                if (delay.toInt() % 10 == 0) {
                                    loadNativeAd()
                                }
                            }
                        }).subscribe()
            }
        } else {
            loadNativeAd()
            if (disposable!=null && !disposable!!.isDisposed) {
                disposable!!.dispose()
            }
            // 每10秒刷新一次广告
            disposable = Observable.intervalRange(1, 1000, 1, 1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(object : Consumer<Any> {
                        override fun accept(t: Any?) {
                            val delay = t as Long
                            if (delay.toInt() % 10 == 0) {
                                loadNativeAd()
                            }
                        }
                    }).subscribe()

        }


    }

    override fun initListener() {
        iv_back.setOnClickListener {
            finish()
        }
        // Always claims with the current awardType and awardId fields.
        tv_acquire_award.setOnClickListener {
            requestAward(awardType, awardId)
        }
    }

    override fun onPause() {
        super.onPause()
        disposable?.dispose()
    }


    /**
     * 查询能否领取奖励，并按结果设置领取按钮与倒计时
     */
    private fun requestCanAward() {
        // Each request is signed with the MD5 of the JSON body followed by its length. For
        // example, a body "{}" is signed as the MD5 of "{}2". The same body string is sent and
        // signed, so the two must not diverge.
        val params = RetrofitManager.getInstance().getParams(SkinCanAwardReq(awardType, awardId))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .skinCanGetAward(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCanAwardData>?>() {
                override fun onNext(t: RespDTO<SkinCanAwardData>) {
                    val dataBean = t.data.busData

                    // The button is made unclickable before the branches run. Only
                    // AwardCountDownTimer.onFinish makes it clickable again, so when can == 2 it
                    // stays disabled.
                    tv_acquire_award.isClickable = false
                    // The can == 0 branch and the final else branch run the same steps. Each sets
                    // the gradient background and restarts the countdown from rule.time seconds.
                    if (dataBean.can == 0) {
                        tv_acquire_award.setBackgroundResource(R.drawable.shape_gradient_50dp)
                        if (countDownTimer == null) {
                            // rule.time is in seconds and is turned into milliseconds. For
                            // example, a time of 30 gives 30000 ms with ticks every 1000 ms, so
                            // the button counts down from about 30 s.
                            countDownTimer =
                                AwardCountDownTimer(
                                    0L + dataBean.rule.time * 1000,
                                    1000,
                                    tv_acquire_award
                                )
                            countDownTimer?.start()
                        } else {
                            countDownTimer?.cancel()
                            countDownTimer =
                                AwardCountDownTimer(
                                    0L + dataBean.rule.time * 1000,
                                    1000,
                                    tv_acquire_award
                                )
                            countDownTimer?.start()
                        }
                    } else if (dataBean.can == 2) {
                        tv_acquire_award.text = "今日已领完，请明日再来"
                        tv_acquire_award.setBackgroundResource(R.drawable.bg_50dp_btn_nomal)
                    } else {
                        tv_acquire_award.setBackgroundResource(R.drawable.shape_gradient_50dp)
                        if (countDownTimer == null) {
                            countDownTimer =
                                AwardCountDownTimer(
                                    0L + dataBean.rule.time * 1000,
                                    1000,
                                    tv_acquire_award
                                )
                            countDownTimer?.start()
                        } else {
                            countDownTimer?.cancel()
                            countDownTimer =
                                AwardCountDownTimer(
                                    0L + dataBean.rule.time * 1000,
                                    1000,
                                    tv_acquire_award
                                )
                            countDownTimer?.start()
                        }
                    }

                }

            })
    }


    /**
     * 先获取token，再用由token生成的参数领取奖励
     */
    private fun requestAward(key: String, cate_id: Int) {
        // The token request sends params built from null, signed the same way as the other
        // requests.
        var params = RetrofitManager.getInstance().getParams(null)
        var body =
            RequestBody.create(
                MediaType.get(RetrofitManager.JsonMediaType),
                params
            )
        var md5 = MD5Coder.encode(params + params.length)

        RetrofitManager.getInstance().getmRetrofit().create(
            CommonService::class.java
        )
            .getToken(md5, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinTokenData>?>() {
                override fun onNext(t: RespDTO<SkinTokenData>) {
                    // token经两次SHA256并截取后作为领取参数
                    var sha256 = MD5Coder.getSHA256StrJava(t.data.busData.token)
                    var sha256Str = sha256.substring(10, 40)
                    val sha256_再次 = MD5Coder.getSHA256StrJava(sha256Str)
                    val timestamp = sha256_再次.substring(10, 50)

                    // The claim reuses SkinCanAwardReq with the derived value added, and uses the
                    // same MD5 signing as the eligibility query.
                    var params =
                        RetrofitManager.getInstance().getParams(
                            SkinCanAwardReq(
                                key,
                                cate_id,
                                timestamp
                            )
                        )
                    var body =
                        RequestBody.create(
                            MediaType.get(RetrofitManager.JsonMediaType),
                            params
                        )
                    var md5 = MD5Coder.encode(params + params.length)

                    RetrofitManager.getInstance().getmRetrofit().create(
                        CommonService::class.java
                    )
                        .skinGetAward(md5, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<SkinAwardData>?>() {
                            override fun onNext(t: RespDTO<SkinAwardData>) {
                                // Shows the coin amount returned by the claim. The listener
                                // decides what happens once the dialog completes and which
                                // containers receive its ad.
                                AccountDialog3_2.show(this@SkinJokeActivity,
                                    1,
                                    t.data.busData.coin,
                                    object : AccountDialog3_2.AccountDialog3_2Listener {
                                        override fun complete() {
                                            // Repeats initData's random-joke load so a new joke
                                            // appears after each claim.
                                            Thread {
                                                val files = GsonUtil.GsonToBean(
                                                    ResUtils.getAssets("joy-data.json"),
                                                    CrossTalkData::class.java
                                                ).items
                                                val resultList: MutableList<Item> = mutableListOf()
                                                for (item in files) {
                                                    if (item.format == "word") {
                                                        resultList.add(item)
                                                    }
                                                }
                                                val list = resultList.shuffled().take(1)
                                                runOnUiThread {
                                                    tv_content.text = list[0].content
                                                }
                                            }.start()

                                            // Asks the server about eligibility again, which
                                            // resets the button and restarts the countdown for the
                                            // next claim.
                                            requestCanAward()
                                        }

                                        override fun showNativeExpress(
                                            fl_layout: FrameLayout,
                                            fl_container: FrameLayout,
                                            fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout
                                        ) {
                                            // Passes the dialog's four containers through to the
                                            // express-ad manager.
                                            bindNativeExpress(
                                                fl_layout,
                                                fl_container,
                                                fl_layout_csj,
                                                fl_container_csj
                                            )
                                        }

                                    })
                            }

                        })

                }
            })

    }



    /**
     * 在领取奖励弹窗中加载原生模板广告
     */
    private fun bindNativeExpress(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout
    ) {
        // The manager is built on whatever activity ActivityManager reports as current, not
        // necessarily this instance.
        val activity: Activity = ActivityManager.getInstance().currentActivity()
        val manager = DialogNativeExpressManager(activity)
        manager.setExpressListener(object : DialogNativeExpressManager.ExpressListener {})
        manager.setExpressCallback(object : DialogNativeExpressManager.ExpressCallback {})
        manager.loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }

    /**
     * 按广告配置加载优量汇自渲染广告，无配置或无广告时隐藏广告位
     */
    private fun loadNativeAd() {

        // Any null or empty stored config hides the ad container, and no request is made.
        val conf: String? = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!conf.isNullOrEmpty()) {
            val adConfig = AdConfigParser.parse(conf, AdConfig2Data.BusData::class.java)
            var adsData: ArrayList<AdConfig2Data.Ads>? = null
            kotlin.run {
                // Takes the ads of the style whose style_id is "35". If several match, the last
                // one wins, and if none match, adsData stays null and the container is hidden.
                adConfig.styles?.forEachIndexed { index, style ->
                    if (style.style_id == "35") {
                        adsData = adConfig.styles!![index].ads!!
                    }
                }
            }
            var ad_code: String = ""
            if (adsData != null) {
                // Scans the whole list, so the last ad with ad_id "2" supplies the code.
                for (ad in adsData!!) {
                    if (ad.ad_id == "2") { //2是优量汇
                        ad_code = ad.code!!
                    }
                }
                // loadData(1) asks for a single ad, and the result arrives through the listener
                // callbacks below.
                NativeUnifiedAD(
                    this,
                    ad_code,
                    object : NativeADUnifiedListener {
                        override fun onADLoaded(list: MutableList<NativeUnifiedADData>) {
                            // Releases the previous batch before keeping the new one, so each
                            // 10-second refresh does not pile up loaded ads.
                            adList?.run {
                                for (data in this) {
                                    data.destroy()
                                }
                            }
                            adList = list
                            // An empty result hides the ad slot; otherwise only the first ad is
                            // shown.
                            if (adList!!.isNullOrEmpty()) {
                                container.visibility = View.GONE
                                return
                            } else {
                                container.visibility = View.VISIBLE
                                val glideEngine = GlideEngine.createGlideEngine()
                                glideEngine.loadImage(
                                    this@SkinJokeActivity,
                                    adList!![0].imgUrl,
                                    iv_ad
                                )
                                val alContainerClickViews = ArrayList<View>()
                                alContainerClickViews.add(iv_ad)
                                // Binds the first ad to the container and registers iv_ad as its
                                // only click view, so taps on the image are reported as ad clicks.
                                adList!![0].bindAdToView(
                                    getContext(),
                                    container,
                                    null,
                                    alContainerClickViews
                                )
                            }
                        }

                        override fun onNoAD(error: AdError) {
                            Log.e(
                                "XXXXXXXXXX",
                                "onNoAd error code: ${error.errorCode}, error msg: ${error.errorMsg}"
                            )
                            // A failed load hides the slot, and the next tick that is a multiple
                            // of 10 tries again while the interval is still subscribed.
                            container.visibility = View.GONE
                        }

                    }).loadData(1)
            } else {
                container.visibility = View.GONE
            }
        } else {
            container.visibility = View.GONE
        }
    }

    override fun enableToolbar(): Boolean {
        return false
    }


    /**
     * A nested class rather than an inner class, so it keeps only the TextView and holds no
     * reference to the activity.
     */
    class AwardCountDownTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        tv_acquire_award: TextView
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        private val textView: TextView = tv_acquire_award

        fun getTextView(): TextView {
            return textView
        }

        /**
         * This is the only place that re-enables the claim button after a countdown.
         */
        override fun onFinish() {
            getTextView().isClickable = true
            getTextView().text = "领取奖励"
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // The button stays disabled on every tick. Integer division shows whole seconds, so
            // 29500 ms remaining displays as 29s.
            getTextView().isClickable = false
            getTextView().text = "领取奖励" + millisUntilFinished / 1000 + "s"
        }


    }
}
