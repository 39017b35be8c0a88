/*
 * Runs a two-option quiz screen that rewards correct answers with coins and shows native ads
 * beside it. loadQuestion picks one random question from a bundled JSON asset on a worker thread,
 * then resets the option rows through runOnMainThread. The submit button's label acts as the
 * screen state: it switches between the submit text and the next-question text, and option taps
 * are ignored after submission. A correct answer starts a chain of three signed requests: an
 * eligibility check, a token fetch and an award claim, each started from the previous one's
 * onNext. Closing the award dialog loads the next question. Separately, initData starts
 * loadNativeAd and a one-second timer that reloads the ad on every tenth tick, until onPause
 * disposes the timer.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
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
import com.zaltavia.frame.common.extensions.runOnMainThread
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_ad.utils.AdConfigParser
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.data.AnswerData
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.module_mine.skinsign.AnswerDialogHelper
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_skin_answer.*
import okhttp3.MediaType
import okhttp3.RequestBody

class SkinAnswerFragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {
    /**
     * Coin amount sent in both the eligibility check and the award claim; the coin count shown to
     * the user comes from the award response instead.
     */
    private var coinAmount = 50

    /**
     * Award type string sent together with coinAmount in every SkinCanAwardReq.
     */
    private var awardType = "reward"

    /**
     * 0 means no option chosen, and 1 or 2 mean the first or second option; loadQuestion resets it
     * to 0, and the submit handler compares it with the answers' isCorrect flags.
     */
    private var selectedAnswer = 0

    /**
     * Holds one question after loadQuestion, because of take(1); it is null until the first load
     * finishes, and the submit handler reads index 0 with !!.
     */
    private var answerList: List<AnswerData>? = null

    /**
     * Ad refresh timer started in initData and disposed in onPause; any earlier live timer is
     * disposed before a new one is assigned.
     */
    var timerDisposable: Disposable? = null

    /**
     * Native ad data from the latest successful load; each entry is destroyed before the list is
     * replaced, so earlier ads are released on every refresh.
     */
    private var adList: MutableList<NativeUnifiedADData>? = null


    companion object {
        @JvmStatic
        fun newInstance(): SkinAnswerFragment {
            return SkinAnswerFragment()
        }
    }

    /**
     * Only delegates to the base class; the ad timer is disposed in onPause instead.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("SetTextI18n")
    fun initExtra() {

    }

    override fun initView() {
        // requireActivity throws if the fragment is not attached when the view is set up.
        StatusBarUtils.transparencyBar(requireActivity(), false)
    }

    override fun initData() {
        // The question loads whatever the skin settings are; only the ad loading below depends on
        // them.
        loadQuestion()

        // When the is_skin flag is set, ads start only once skin_current_step reaches 2; otherwise
        // they start unconditionally with the same timer.
        var isSkin = SPUtils.getInstance().get("is_skin", false)
        if (isSkin) {
            var currentStep = SPUtils.getInstance().get("skin_current_step", 0)
            if (currentStep >= 2) {
                loadNativeAd()
                // Disposing a running timer first keeps a repeated initData call from leaving two
                // timers reloading ads.
                if (null != timerDisposable && !timerDisposable!!.isDisposed) {
                    timerDisposable?.dispose()
                }
                // intervalRange(1, 1000, 1, 1, SECONDS) emits 1 through 1000, the first after one
                // second and then one per second. The modulo test fires at 10, 20 and so on up to
                // 1000, so the ad is reloaded 100 times over about 16.7 minutes, on top of the
                // initial load.
                timerDisposable = Observable.intervalRange(1, 1000, 1, 1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext { aLong ->
                        if (aLong.toInt() % 10 == 0) {
                            loadNativeAd()
                        }
                    }.subscribe()
            }
        } else {
            loadNativeAd()
            if (null != timerDisposable && !timerDisposable!!.isDisposed) {
                timerDisposable?.dispose()
            }
            // Same timer as in the skin branch: values 1 to 1000, one per second, with a reload at
            // every multiple of 10.
            timerDisposable = Observable.intervalRange(1, 1000, 1, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext { aLong ->
                    if (aLong.toInt() % 10 == 0) {
                        loadNativeAd()
                    }
                }.subscribe()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_skin_answer
    }


    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // Gets MineModelFactory's shared instance for the application; the !! calls throw if the
        // activity or the factory is null.
        return MineModelFactory.getInstance(requireActivity()!!.application)!!
    }

    override fun initListener() {
        iv_back.setOnClickListener { finishActivity() }

        ll1.setOnClickListener {
            // After submission the label holds the next-question text, so option taps are ignored
            // until loadQuestion resets it.
            if (tv_submit.text == "下一题") return@setOnClickListener
            // Highlights the chosen row and clears the other one, then shows the submit button in
            // place of the waiting image.
            ll1.setBackgroundResource(R.drawable.shape_skin_answer_check_bg_50dp)
            ll2.setBackgroundResource(R.drawable.shape_skin_answer_uncheck_bg_50dp)
            iv_wait_submit.visibility = View.GONE
            fl_submit_answer.visibility = View.VISIBLE
            tv_submit.text = "提交答案"
            // Records option 1, which the submit handler checks against answer[0].isCorrect.
            selectedAnswer = 1
        }

        ll2.setOnClickListener {
            if (tv_submit.text == "下一题") return@setOnClickListener
            ll1.setBackgroundResource(R.drawable.shape_skin_answer_uncheck_bg_50dp)
            ll2.setBackgroundResource(R.drawable.shape_skin_answer_check_bg_50dp)
            iv_wait_submit.visibility = View.GONE
            fl_submit_answer.visibility = View.VISIBLE
            tv_submit.text = "提交答案"
            // Records option 2, which is checked against answer[1].isCorrect.
            selectedAnswer = 2
        }

        fl_submit_answer.setOnClickListener {
            // In the next-question state, a tap only asks loadQuestion for a new question, and
            // loadQuestion later sets the label back to the submit text.
            if (tv_submit.text == "下一题") {
                loadQuestion()
            }
            // The submit state grades the choice; each of the four branches covers one pairing of
            // option 1 or 2 with that answer's isCorrect flag.
            if (tv_submit.text == "提交答案") {
                // A correct first option clears the row highlight, shows the tick icon and starts
                // the three-step award chain.
                if (selectedAnswer == 1 && answerList!![0].answer[0].isCorrect) {
                    ll1.setBackgroundResource(R.drawable.shape_skin_answer_uncheck_bg_50dp)
                    iv_isCorrect1.visibility = View.VISIBLE
                    iv_isCorrect1.setBackgroundResource(R.mipmap.skin_answer_correct)

                    // Step one asks the server whether the reward can be claimed, sending
                    // awardType and coinAmount.
                    var json = RetrofitManager.getInstance().getParams(SkinCanAwardReq(awardType, coinAmount));
                    // The body is built before the length is appended, so the server receives the
                    // plain JSON while the signature covers the JSON followed by its length.
                    val require = RequestBody.create(
                        MediaType.get(RetrofitManager.JsonMediaType),
                        json
                    )
                    // 签名为参数串加上其长度后的 MD5
                    json += json.length
                    // For example, a 25-character JSON string is hashed as that string followed by
                    // the characters 25; the hash is passed as the first argument of
                    // skinCanGetAward.
                    var i = MD5Coder.encode(json)
                    val api = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                    // The request goes through RxAdapter's two transformers before BaseObserver
                    // gets the response. Each of the nested calls below starts only from the
                    // previous call's onNext, so a step that reports an error never reaches the
                    // next one.
                    api.skinCanGetAward(i, require)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<SkinCanAwardData>>() {
                            override fun onNext(t: RespDTO<SkinCanAwardData>) {
                                var busData = t.data.busData
                                // A can value of 0 allows the claim, 2 shows the daily-limit
                                // toast, and any other value moves on to the next question without
                                // a message.
                                if (busData.can == 0) {
                                    // 可以领取奖励
                                    var tokenJson = RetrofitManager.getInstance().getParams(null);
                                    val tokenRequire = RequestBody.create(
                                        MediaType.get(RetrofitManager.JsonMediaType),
                                        tokenJson
                                    )
                                    tokenJson += tokenJson.length
                                    var tokenParam = MD5Coder.encode(tokenJson)
                                    val api = RetrofitManager.getInstance().getmRetrofit().create(
                                        CommonService::class.java
                                    )
                                    api.getToken(tokenParam, tokenRequire)
                                        .compose(RxAdapter.schedulersTransformer())
                                        .compose(RxAdapter.exceptionTransformer())
                                        .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                                            override fun onNext(t: RespDTO<SkinTokenData>) {
                                                // 由 token 经两次 SHA-256 截取得到领奖参数
                                                var img = t.data.busData.token
                                                var index1 = MD5Coder.getSHA256StrJava(img)
                                                // substring(10, 40) keeps 30 characters and
                                                // substring(10, 50) keeps 40, so the first hash
                                                // string must be at least 40 characters long and the
                                                // second at least 50, or substring throws.
                                                index1 = index1.substring(10, 40)
                                                index1 = MD5Coder.getSHA256StrJava(index1)
                                                index1 = index1.substring(10, 50)
                                                // Step three claims the award, sending the derived
                                                // 40-character value as the third field of
                                                // SkinCanAwardReq, along with the same type and
                                                // amount.
                                                var json =
                                                    RetrofitManager.getInstance().getParams(SkinCanAwardReq(awardType, coinAmount, index1));
                                                val require = RequestBody.create(
                                                    MediaType.get(RetrofitManager.JsonMediaType),
                                                    json
                                                )
                                                json += json.length
                                                var i = MD5Coder.encode(json)
                                                val api =
                                                    RetrofitManager.getInstance().getmRetrofit().create(
                                                        CommonService::class.java
                                                    )
                                                api.skinGetAward(i, require)
                                                    .compose(RxAdapter.schedulersTransformer())
                                                    .compose(RxAdapter.exceptionTransformer())
                                                    .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {
                                                        override fun onNext(t: RespDTO<SkinAwardData>) {
                                                            // context ?: return skips the dialog if the fragment
                                                            // has been detached by the time the claim returns;
                                                            // the dialog shows the coin count from the server's
                                                            // response.
                                                            AccountDialog3_2.show(context ?: return,
                                                                1,
                                                                t.data.busData.coin,
                                                                object :
                                                                    AccountDialog3_2.AccountDialog3_2Listener {
                                                                    override fun showNativeExpress(
                                                                        fl_layout: FrameLayout,
                                                                        fl_container: FrameLayout,
                                                                        fl_layout_csj: FrameLayout,
                                                                        fl_container_csj: FrameLayout,
                                                                    ) {
                                                                        // The dialog hands its four ad containers back here,
                                                                        // and showExpressAd loads the express ad into them.
                                                                        showExpressAd(
                                                                            fl_layout,
                                                                            fl_container,
                                                                            fl_layout_csj,
                                                                            fl_container_csj
                                                                        )
                                                                    }

                                                                    override fun complete() {
                                                                        // Closing the award dialog moves on to the next
                                                                        // question.
                                                                        loadQuestion()
                                                                    }

                                                                })
                                                        }
                                                    })
                                            }
                                        })
                                } else if (busData.can == 2) {
                                    // Daily limit reached: the user is told, and a new question
                                    // loads without a claim.
                                    ToastUtil.showToast("今日奖励已领完")
                                    loadQuestion()
                                } else {
                                    loadQuestion()
                                }
                            }
                        })

                } else if (selectedAnswer == 1 && !answerList!![0].answer[0].isCorrect) {
                    // A wrong first option turns the row to the error style and shows the error
                    // icon. The dialog shown next does nothing when dismissed, so the user
                    // continues with the next-question button.
                    ll1.setBackgroundResource(R.drawable.shape_skin_answer_error_bg_50dp)
                    iv_isCorrect1.visibility = View.VISIBLE
                    iv_isCorrect1.setBackgroundResource(R.mipmap.skin_answer_error)
                    AnswerDialogHelper.showDialog(
                        requireContext(),
                        object : AnswerDialogHelper.AnswerDialogListener {
                            override fun onDismiss() {
                            }

                        })
                }

                // Grades the second option against answer[1]; this is a separate if, but only one
                // of the four branches can match, because selectedAnswer holds a single value.
                if (selectedAnswer == 2 && answerList!![0].answer[1].isCorrect) {
                    ll2.setBackgroundResource(R.drawable.shape_skin_answer_uncheck_bg_50dp)
                    iv_isCorrect2.visibility = View.VISIBLE
                    iv_isCorrect2.setBackgroundResource(R.mipmap.skin_answer_correct)

                    // Same award chain as for the first option: eligibility check, token, then
                    // claim, each signed as the MD5 of the JSON plus its length.
                    var json = RetrofitManager.getInstance().getParams(SkinCanAwardReq(awardType, coinAmount));
                    val require = RequestBody.create(
                        MediaType.get(RetrofitManager.JsonMediaType),
                        json
                    )
                    json += json.length
                    var i = MD5Coder.encode(json)
                    val api = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                    api.skinCanGetAward(i, require)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<SkinCanAwardData>>() {
                            override fun onNext(t: RespDTO<SkinCanAwardData>) {
                                var busData = t.data.busData
                                // Same outcome codes as above: 0 claims, 2 shows the daily-limit
                                // toast, and anything else moves on to the next question.
                                if (busData.can == 0) {
                                    // 可以领取奖励
                                    var tokenJson = RetrofitManager.getInstance().getParams(null);
                                    val tokenRequire = RequestBody.create(
                                        MediaType.get(RetrofitManager.JsonMediaType),
                                        tokenJson
                                    )
                                    tokenJson += tokenJson.length
                                    var tokenParam = MD5Coder.encode(tokenJson)
                                    val api = RetrofitManager.getInstance().getmRetrofit().create(
                                        CommonService::class.java
                                    )
                                    api.getToken(tokenParam, tokenRequire)
                                        .compose(RxAdapter.schedulersTransformer())
                                        .compose(RxAdapter.exceptionTransformer())
                                        .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                                            override fun onNext(t: RespDTO<SkinTokenData>) {
                                                var img = t.data.busData.token
                                                var index1 = MD5Coder.getSHA256StrJava(img)
                                                // Same derivation as in the first branch: 30
                                                // characters from the first hash, then 40 from the
                                                // second.
                                                index1 = index1.substring(10, 40)
                                                index1 = MD5Coder.getSHA256StrJava(index1)
                                                index1 = index1.substring(10, 50)
                                                var json =
                                                    RetrofitManager.getInstance().getParams(SkinCanAwardReq(awardType, coinAmount, index1));
                                                val require = RequestBody.create(
                                                    MediaType.get(RetrofitManager.JsonMediaType),
                                                    json
                                                )
                                                json += json.length
                                                var i = MD5Coder.encode(json)
                                                val api =
                                                    RetrofitManager.getInstance().getmRetrofit().create(
                                                        CommonService::class.java
                                                    )
                                                api.skinGetAward(i, require)
                                                    .compose(RxAdapter.schedulersTransformer())
                                                    .compose(RxAdapter.exceptionTransformer())
                                                    .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {
                                                        override fun onNext(t: RespDTO<SkinAwardData>) {
                                                            // As in the first branch, a detached fragment skips
                                                            // the dialog.
                                                            AccountDialog3_2.show(context ?: return,
                                                                1,
                                                                t.data.busData.coin,
                                                                object :
                                                                    AccountDialog3_2.AccountDialog3_2Listener {
                                                                    override fun showNativeExpress(
                                                                        fl_layout: FrameLayout,
                                                                        fl_container: FrameLayout,
                                                                        fl_layout_csj: FrameLayout,
                                                                        fl_container_csj: FrameLayout,
                                                                    ) {
                                                                        showExpressAd(
                                                                            fl_layout,
                                                                            fl_container,
                                                                            fl_layout_csj,
                                                                            fl_container_csj
                                                                        )
                                                                    }

                                                                    override fun complete() {
                                                                        loadQuestion()
                                                                    }

                                                                })
                                                        }
                                                    })
                                            }
                                        })
                                } else if (busData.can == 2) {
                                    ToastUtil.showToast("今日奖励已领完")
                                    loadQuestion()
                                } else {
                                    loadQuestion()
                                }
                            }
                        })
                } else if (selectedAnswer == 2 && !answerList!![0].answer[1].isCorrect) {
                    // A wrong second option mirrors the first: error style, error icon and a
                    // dialog whose dismissal does nothing.
                    ll2.setBackgroundResource(R.drawable.shape_skin_answer_error_bg_50dp)
                    iv_isCorrect2.visibility = View.VISIBLE
                    iv_isCorrect2.setBackgroundResource(R.mipmap.skin_answer_error)
                    AnswerDialogHelper.showDialog(
                        requireContext(),
                        object : AnswerDialogHelper.AnswerDialogListener {
                            override fun onDismiss() {
                            }

                        })
                }

                // With no option chosen, the user is prompted with a toast.
                if (selectedAnswer == 0) {
                    ToastUtil.showToast("请选择答案")
                }

                // Switches to the next-question state, which locks the option rows until
                // loadQuestion resets the label.
                tv_submit.text = "下一题"
            }
        }
    }

    private fun loadQuestion() {
        // The choice is cleared at once, before the new question arrives.
        selectedAnswer = 0
        // The asset is read and parsed on a plain worker thread; answerList is assigned there and
        // later read on the main thread.
        Thread(Runnable {
            val dataJson = ResUtils.getAssets("answer-data.json")
            val listDataExpressVoBean = AdConfigParser.parseList(dataJson, AnswerData::class.java)
            // shuffled() followed by take(1) picks one random question; the parsed list must not
            // be empty, and each question needs at least two answers for the indexing below.
            val shuffledList = listDataExpressVoBean!!.shuffled()
            answerList = shuffledList.take(1)
            runOnMainThread {
                // The view may be gone by the time parsing finishes, and the view references below
                // would fail then, so the update is dropped.
                if (view == null) return@runOnMainThread
                tv_title.text = answerList!![0].title
                tv_answer1.text = answerList!![0].answer[0].content
                tv_answer2.text = answerList!![0].answer[1].content

                // Resets both rows, hides the result icons and shows the waiting image instead of
                // the submit button; the submit button reappears when an option is tapped.
                ll1.setBackgroundResource(R.drawable.shape_skin_answer_uncheck_bg_50dp)
                ll2.setBackgroundResource(R.drawable.shape_skin_answer_uncheck_bg_50dp)
                iv_isCorrect1.visibility = View.GONE
                iv_isCorrect2.visibility = View.GONE
                iv_wait_submit.visibility = View.VISIBLE
                fl_submit_answer.visibility = View.GONE
                tv_submit.text = "提交答案"
            }
        }).start()
    }

    override fun onPause() {
        super.onPause()
        // Stops the ad refresh timer whenever the fragment pauses; the timer is created again only
        // when initData runs.
        timerDisposable?.dispose()
    }

    //在弹窗的容器中展示模板广告
    private fun showExpressAd(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout,
    ) {
        // The manager is built on the activity that ActivityManager reports as current. It gets
        // listeners of types NoopAdLoadListener and NoopNativeExpressListener before it loads into
        // the four dialog containers.
        var dialogNativeExpressManager = DialogNativeExpressManager(
            ActivityManager.getInstance().currentActivity()
        )
        dialogNativeExpressManager.setExpressListener(NoopAdLoadListener())
        dialogNativeExpressManager.setExpressCallback(NoopNativeExpressListener())
        dialogNativeExpressManager.loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }


    /**
     * Both this and getTitleBarId return fixed values: false here and 0 below.
     */
    fun isFullscreen(): Boolean {
        return false
    }

    fun getTitleBarId(): Int {
        return 0
    }

    //加载原生广告
    private fun loadNativeAd() {
        // The ad configuration is a JSON string cached under ad_express_dialog_new; when it is
        // missing or empty, the ad container is hidden.
        var adStr = SPUtils.getInstance().get("ad_express_dialog_new", "") as String?
        var list: ArrayList<AdConfig2Data.Ads>? = null
        var gdtAdId = ""
        if (!adStr.isNullOrEmpty()) {
            var adInfo = AdConfigParser.parseObject(adStr, AdConfig2Data.BusData::class.java)
            val styles = adInfo.styles
            if (styles != null) {
                // The loop has no break, so the last style whose id is 35 supplies the list; in
                // the same way, the last ad whose ad_id is 2 supplies the code.
                for (style in styles) {
                    if (style.style_id == "35") {
                        list = style.ads!!
                    }
                }
            }
            if (list != null) {
                for (ads in list) {
                    if (ads.ad_id == "2") {
                        gdtAdId = ads.code!!
                    }
                }
                val adListener = object : NativeADUnifiedListener {
                    override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {
                        // Callbacks can arrive after the view is destroyed, and the listener
                        // returns early in that case.
                        if (view == null) return
                        // Destroys the previous ads before the list is replaced, so each refresh
                        // releases what the last one loaded.
                        if (adList != null) {
                            for (ad in adList!!) {
                                ad.destroy()
                            }
                        }
                        adList = ads
                        // An empty result hides the container; otherwise the first ad's image goes
                        // into iv_ad, and the ad is bound to the container with iv_ad as its only
                        // clickable view.
                        if (adList.isNullOrEmpty()) {
                            container.visibility = View.GONE
                        } else {
                            container.visibility = View.VISIBLE
                            GlideEngine.createGlideEngine().loadImage(
                                requireContext(),
                                adList!![0].imgUrl,
                                iv_ad
                            )
                            var list: MutableList<View> = ArrayList()
                            list.add(iv_ad)
                            adList!![0].bindAdToView(
                                getContext(),
                                container,
                                null,
                                list
                            )
                        }
                    }

                    override fun onNoAD(error: AdError) {
                        // On a failed load the error code and message are logged and the container
                        // is hidden.
                        if (view == null) return
                        Log.e(
                            "XXXXXXXXXX",
                            "onNoAd error code: ${error.errorCode}, error msg: ${error.errorMsg}"
                        )
                        container.visibility = View.GONE
                    }

                }
                val nativeUnifiedAD = NativeUnifiedAD(
                    requireContext(),
                    gdtAdId,
                    adListener
                )
                // loadData(1) asks for a single ad, matching the use of adList[0] only.
                nativeUnifiedAD.loadData(1)
            } else {
                // No style with a matching id was found, so the container is hidden.
                container.visibility = View.GONE
            }
        } else {
            container.visibility = View.GONE
        }
    }

}
