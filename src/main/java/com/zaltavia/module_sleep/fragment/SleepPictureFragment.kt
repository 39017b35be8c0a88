/*
 * Shows a banner of sleep pictures, a native ad that refreshes on a timer, and a reward button
 * gated by a server-side countdown. initData starts three independent flows: the picture request
 * fills the XBanner, checkAwardStatus asks whether an award can be claimed and arms the countdown,
 * and loadNativeAd plus an Rx interval keep the ad container filled. Clicking the button runs
 * requestAward, which fetches a token, derives a key from it, claims the award and opens a dialog
 * whose completion calls checkAwardStatus again. The fields awardType and awardId are shared by
 * the status and claim requests, and timer, disposable and adList hold the objects that later
 * calls must cancel, dispose or destroy.
 */
package com.zaltavia.module_sleep.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError
import com.stx.xhb.androidx.XBanner
import com.stx.xhb.androidx.entity.BaseBannerInfo
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.RetrofitManager1
import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.bean.SkinCanAwardData
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.SkinCanAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.manager.ActivityManager2
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_ad.utils.AdConfigParser
import com.zaltavia.module_sleep.R
import com.zaltavia.module_sleep.api.SleepApi
import com.zaltavia.module_sleep.data.SleepPicData
import com.zaltavia.module_sleep.mvvm.factory.SleepModelFactory
import com.zaltavia.module_sleep.mvvm.viewmodel.SleepViewModel
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.roundedImageView.RoundedImageView
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.RequestBody

class SleepPictureFragment : BaseMvvmFragment<ViewDataBinding, SleepViewModel>() {
    /**
     * Sent together with awardType in both the status check and the claim request, so both calls
     * refer to the same award.
     */
    private var awardId = 49
    private var awardType = "reward"
    /**
     * Holds the running countdown so checkAwardStatus can cancel it before starting another one on
     * the same TextView.
     */
    private var timer: AwardCountDownTimer? = null
    var api: SleepApi? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_picture_sleep
    }

    override fun initData() {
        StatusBarUtils.transparencyBar(requireActivity(), false)
        api = RetrofitManager1.getInstance().getmRetrofit().create(SleepApi::class.java)
        // The fixed arguments are passed as they stand; the two trailing arguments are empty
        // strings.
        api!!.getPicSleep(
            "YOUR_APP_ID",
            "YOUR_APP_SECRET",
            "1096",
            "2",
            "YOUR_SIGN",
            "",
            ""
        ).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<SleepPicData>() {
                override fun onNext(sleepPicData: SleepPicData) {
                    // The response can arrive after the fragment's view is gone, and returning
                    // here keeps requireView from throwing IllegalStateException.
                    if (view == null) return
                    val xBanner = requireView().findViewById<XBanner>(R.id.xbanner)!!
                    // Each item in sleepPicData.items becomes one banner page inflated from the
                    // sleep_pic_banner layout.
                    xBanner.setBannerData(R.layout.sleep_pic_banner, sleepPicData.items)
                }
            })
        val xBanner = requireView().findViewById<XBanner>(R.id.xbanner)!!
        // The loader treats every banner model as BaseBannerInfo and hands its xBannerUrl to
        // Glide, so items whose type is not BaseBannerInfo would fail the cast.
        xBanner.loadImage { _, model, view, _ ->
            GlideEngine.createGlideEngine()
                .loadImage(view.context, (model as BaseBannerInfo).xBannerUrl.toString(), view as ImageView)
        }
        checkAwardStatus()

        // With the is_skin flag set, ads are shown only once skin_current_step has reached 2.
        // Without it, ads always load.
        val isSkin = SPUtils.getInstance().get("is_skin", false)
        if (isSkin) {
            val current_step = SPUtils.getInstance().get("skin_current_step", 0)
            if (current_step >= 2) {
                loadNativeAd()
                // Disposing any earlier subscription keeps a second interval from doubling the
                // reload rate.
                if (disposable != null && !disposable!!.isDisposed()) {
                    disposable?.dispose()
                }

                // Ticks once a second; the native ad is reloaded every ten ticks
                disposable = Flowable.intervalRange(1, 1000, 1, 1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext({
                        // intervalRange(1, 1000, …) emits 1 to 1000, so the reload runs at ticks
                        // 10, 20, … 1000. That is 100 reloads after the initial one, over about
                        // 1000 seconds.
                        if (it % 10 == 0L) {
                            loadNativeAd()
                        }
                    })
                    .subscribe()
            }
        } else {
            // Same schedule as the skin branch, but started unconditionally.
            loadNativeAd()
            if (disposable != null && !disposable!!.isDisposed()) {
                disposable?.dispose()
            }
            disposable = Flowable.intervalRange(1, 1000, 1, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext({
                    if (it % 10 == 0L) {
                        loadNativeAd()
                    }
                })
                .subscribe()
        }

    }

    override fun observeViewModel() {
    }

    override fun initListener() {
        val ivBack = requireView().findViewById<ImageView>(R.id.iv_back)
        // finishActivity closes the host activity, not just this fragment.
        ivBack.setOnClickListener { finishActivity() }

        val tvAcquireAward = requireView().findViewById<TextView>(R.id.tv_acquire_award)
        tvAcquireAward.setOnClickListener {
            // The button's clickability is toggled by checkAwardStatus and AwardCountDownTimer, so
            // this listener only reaches requestAward while the countdown has finished.
            requestAward(awardType, awardId)
        }
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // getInstance is declared nullable here and forced with !!, so a null factory would throw
        // at this point.
        return SleepModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getViewModelClass(): Class<SleepViewModel> {
        return SleepViewModel::class.java
    }

    override fun getVariableId(): Int {
        // Returning 0 means no data-binding variable id is given to the base class.
        return 0
    }

    /**
     * The interval that drives loadNativeAd. It is replaced in initData and disposed in onPause.
     */
    var disposable: Disposable? = null

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun onPause() {
        super.onPause()

        // Disposing stops the periodic ad reloads while the fragment is paused. Only initData
        // creates a new interval.
        if (disposable != null)
            disposable?.dispose()
    }

    private fun checkAwardStatus() {
        // The request JSON is signed by MD5-encoding the body followed by its length. For example,
        // a 25-character body is hashed as the body plus "25".
        val param = RetrofitManager.getInstance()
            .getParams(SkinCanAwardReq(awardType, awardId))
        val requestBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            param!!
        )
        val sign = MD5Coder.encode(param + param.length)
        RetrofitManager.getInstance().getmRetrofit().create(
            CommonService::class.java
        ).skinCanGetAward(sign!!, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinCanAwardData>>() {
                override fun onNext(dto: RespDTO<SkinCanAwardData>) {
                    if (view == null) return
                    val skinCanAwardData = dto.data.busData
                    val tvAcquireAward =
                        requireView().findViewById<TextView>(R.id.tv_acquire_award)
                    // The button is disabled before either branch, so it stays disabled when the
                    // award is used up and re-enables only through the timer's onFinish.
                    tvAcquireAward.isClickable = false

                    // A can value of 2 marks today's awards as used up. The label is replaced and
                    // the button gets the plain background with no countdown.
                    if (skinCanAwardData.can == 2) {

                        val tvAcquireAward = requireView().findViewById<TextView>(R.id.tv_acquire_award)
                        tvAcquireAward.text = "今日已领完，请明日再来"
                        requireView().findViewById<TextView>(R.id.tv_acquire_award)
                            .setBackgroundResource(R.drawable.bg_50dp_btn_nomal)
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_acquire_award)
                            .setBackgroundResource(R.drawable.shape_gradient_50dp)
                        // Cancelling first matters because complete() calls this method again, and
                        // an old timer would otherwise keep writing to the same TextView.
                        if (timer != null) {
                            timer?.cancel()
                        }
                        // rule.time is in seconds. For example, a time of 30 gives 30000 ms, and
                        // the timer ticks once per second until then.
                        val value = (skinCanAwardData.rule.time * 1000).toLong()
                        timer =
                            AwardCountDownTimer(value, 1000, requireView().findViewById(R.id.tv_acquire_award))
                        timer?.start()
                    }
                }
            })
    }


    private fun requestAward(type: String, id: Int) {
        // The token request carries params built from null, so it holds no award fields.
        val param = RetrofitManager.getInstance().getParams(null)
        val requestBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            param!!
        )
        val sign = MD5Coder.encode(param + param.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getToken(sign!!, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                override fun onNext(dto: RespDTO<SkinTokenData>) {
                    // The award key is taken from the token hashed twice with SHA-256
                    val token = dto.data.busData.token
                    val before = MD5Coder.getSHA256StrJava(token)
                    // substring(10, 40) keeps 30 characters and substring(10, 50) keeps 40. Each
                    // hash string must therefore be at least 40 and 50 characters long, or
                    // StringIndexOutOfBoundsException is thrown.
                    val substring1 = before!!.substring(10, 40)
                    val after = MD5Coder.getSHA256StrJava(substring1)
                    val substring2 = after!!.substring(10, 50)
                    // The claim request repeats the caller's type and id and adds the derived key,
                    // signed the same way as the other requests.
                    val parameter = RetrofitManager.getInstance()
                        .getParams(SkinCanAwardReq(type, id, substring2))
                    val requestBody = RequestBody.create(
                        MediaType.get(RetrofitManager.JsonMediaType),
                        parameter!!
                    )
                    val sign1 = MD5Coder.encode(parameter + parameter.length)
                    RetrofitManager.getInstance().getmRetrofit()
                        .create(CommonService::class.java)
                        .skinGetAward(sign1!!, requestBody)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {
                            override fun onNext(dto: RespDTO<SkinAwardData>) {
                                if (view == null) return
                                val skinAwardData = dto.data.busData
                                val context =
                                    requireContext()

                                // The dialog shows the coin amount from the claim response. Its
                                // listener routes ad slots to showNativeExpress8 and, on
                                // completion, refreshes the button state.
                                AccountDialog3_2.show(
                                    context as Context,
                                    1,
                                    skinAwardData.coin,
                                    object : AccountDialog3_2.AccountDialog3_2Listener {
                                        override fun showNativeExpress(
                                            flLayout: FrameLayout,
                                            flContainer: FrameLayout,
                                            flLayoutCsj: FrameLayout,
                                            flContainerCsj: FrameLayout
                                        ) {
                                            showNativeExpress8(
                                                flLayout,
                                                flContainer,
                                                flLayoutCsj,
                                                flContainerCsj
                                            )
                                        }

                                        override fun complete() {
                                            // Re-running the status check updates the label and
                                            // restarts the countdown for the next claim.
                                            checkAwardStatus()
                                        }
                                    })
                            }
                        })
                }
            })
    }

    private fun showNativeExpress8(
        flLayout: FrameLayout,
        flContainer: FrameLayout,
        flLayoutCsj: FrameLayout,
        flContainerCsj: FrameLayout
    ) {
        // The ad manager is built on whatever activity ActivityManager2 reports as current, not on
        // this fragment's context.
        val context = ActivityManager2.getInstance().currentActivity()
        val dialogBigNativeExpressManager =
            DialogNativeExpressManager(context as Context)
        dialogBigNativeExpressManager.setExpressListener(object : DialogNativeExpressManager.ExpressListener {
            override fun onLoad(adId: String?) {
            }
        })
        dialogBigNativeExpressManager.setExpressCallback(object : DialogNativeExpressManager.ExpressCallback {
            override fun fail() {
            }
        })
        // Four containers are passed on to loadNativeExpress. The empty listener and callback mean
        // load and failure events are ignored here.
        dialogBigNativeExpressManager.loadNativeExpress(
            flLayout as ViewGroup,
            flContainer as ViewGroup,
            flLayoutCsj as ViewGroup,
            flContainerCsj as ViewGroup
        )
    }


    /**
     * Drives the claim button from outside the fragment. It keeps the button unclickable and shows
     * the remaining seconds until the timer finishes, then restores the plain label and
     * clickability.
     */
    class AwardCountDownTimer(millisInFuture: Long, countDownInterval: Long, val textView: TextView) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {
            textView.isClickable = true
            textView.text = "领取奖励"
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            textView.isClickable = false
            // Seconds come from integer division. For example, 29500 ms remaining shows as 29s,
            // and the last tick before finishing can show 0s.
            textView.text = "领取奖励" + millisUntilFinished / 1000 + "s"
        }
    }

    /**
     * Keeps the ad objects currently bound so the next successful load can destroy them before
     * replacing them.
     */
    private var adList: MutableList<NativeUnifiedADData>? = null
    private fun loadNativeAd() {
        // The ad configuration is stored as a string under ad_express_dialog_new. A missing or
        // empty value hides the ad container.
        val adConfig = SPUtils.getInstance().get("ad_express_dialog_new", "") as String?

        if (!adConfig.isNullOrEmpty()) {
            val busData =
                AdConfigParser.parse(adConfig, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = busData.styles
            if (styles != null) {
                // The loop does not break, so if several styles have style_id "35", the last match
                // supplies ads.
                for (i in 0 until styles.size) {
                    if (styles[i].style_id == "35") {
                        ads = styles[i].ads!!
                    }
                }
            }
            var adCode08 = ""
            if (ads != null) {
                // Likewise, the last ad with ad_id "2" wins. If none matches, adCode08 stays empty
                // and is still passed to NativeUnifiedAD.
                for (ad in ads) {
                    if (ad.ad_id == "2") {
                        adCode08 = ad.code!!
                    }
                }

                val nativeUnifiedAD = NativeUnifiedAD(requireContext(), adCode08, object : NativeADUnifiedListener {
                    override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {
                        // Earlier ads are destroyed before the new list replaces them, so each
                        // reload releases the previous batch.
                        if (adList != null) {
                            for (nativeUnifiedADData in adList!!) {
                                nativeUnifiedADData.destroy()
                            }
                        }
                        adList = ads

                        if (adList == null || adList!!.isEmpty()) {
                            requireView().findViewById<NativeAdContainer>(R.id.container).visibility = View.GONE
                        } else {
                            requireView().findViewById<NativeAdContainer>(R.id.container).visibility = View.VISIBLE
                            val mImageLoader = GlideEngine.createGlideEngine()
                            // Only the first ad of the batch is displayed. Its image goes into
                            // iv_ad, which is also the sole clickable view registered with
                            // bindAdToView.
                            mImageLoader.loadImage(requireContext(), adList!![0].imgUrl, requireView().findViewById<RoundedImageView>(R.id.iv_ad))
                            val clickableViewList = ArrayList<View>()
                            clickableViewList.add(requireView().findViewById<RoundedImageView>(R.id.iv_ad))
                            adList!![0].bindAdToView(context, requireView().findViewById<NativeAdContainer>(R.id.container), null, clickableViewList)
                        }
                    }

                    override fun onNoAD(error: AdError) {
                        Log.e("XXXXXXXXXX", "onNoAd error code: " + error.errorCode + ", error msg: " + error.errorMsg)
                        requireView().findViewById<NativeAdContainer>(R.id.container).visibility = View.GONE
                    }
                })
                // Requests a single ad; results arrive in onADLoaded or onNoAD.
                nativeUnifiedAD.loadData(1)
            } else {
                requireView().findViewById<NativeAdContainer>(R.id.container).visibility = View.GONE
            }
        } else {
            requireView().findViewById<NativeAdContainer>(R.id.container).visibility = View.GONE
        }

    }

    companion object {
        @JvmStatic
        fun newInstance() = SleepPictureFragment().apply {

        }

    }
}
