/*
 * Shows one randomly picked ringtone from a bundled asset list, with streamed playback, a
 * one-second progress bar and mm:ss labels, next to a timed reward button and a native ad that
 * keeps refreshing. The fields playing, duration, currentProgress and mp3Url hold the playback
 * state. The player callbacks, the progress timer and the play button all read and write them. The
 * reward flow starts with loadAwardStatus, which runs a countdown. A click then calls
 * fetchTokenAndAward, which chains a token request, a hashed proof and the award request. When the
 * dialog completes, the status reloads and the ringtone changes. onPause stops the audio, the
 * progress timer and the ad loop.
 */
package com.zaltavia.module_bells

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import io.reactivex.disposables.Disposable
import io.reactivex.Flowable
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.lqr.audio.IAudioPlayListener
import com.lzy.okgo.model.Response
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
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
import com.zaltavia.module_bells.utils.AudioPlayerManager
import com.zaltavia.module_bells.utils.RingtoneSaver
import com.zaltavia.module_bells.data.BellsData
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.Utils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.roundedImageView.RoundedImageView
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.bells2_activity_detail.*
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Registered under a router path string so other modules can open this screen by that path.
 */
@Route(path = "/moduleCoreBells/BellsDetailActivity", name = "铃声2详情页")
class Bells2DetailsActivity : BaseActivity() {
    /**
     * Holds at most one reward countdown. loadAwardStatus cancels the old one before assigning a
     * new one, so two timers never write to the button label at the same time.
     */
    private var countDownTimer: AwardCountDownTimer? = null
    override fun onBindLayout(): Int {
        return R.layout.bells2_activity_detail
    }

    /**
     * Ads from the latest successful load. They are kept so the next load can destroy them before
     * replacing them, because the ticker reloads again and again.
     */
    private var adList: MutableList<NativeUnifiedADData>? = null

    override fun initView() {
        StatusBarUtils.transparencyBar(this)
        // The button stays inert until an AwardCountDownTimer finishes. loadAwardStatus withdraws
        // clickability again when its answer arrives.
        tv_acquire_award.isClickable = false
    }

    /**
     * Starts the player and the reward status request together, then decides from two stored
     * preferences whether ads load.
     */
    override fun initData() {
        initPlayer()
        loadAwardStatus()

        // With is_skin set, ads and their refresh start only once skin_current_step has reached 2.
        // A missing key reads as false, which takes the else branch and shows ads at once.
        if (SPUtils.getInstance().get("is_skin", false)) {
            if (SPUtils.getInstance().get("skin_current_step", 0) >= 2) {
                loadNativeAd()
                // Any earlier ticker is disposed first, so only one refresh loop runs.
                ticker?.takeIf { !it.isDisposed }?.dispose()
                // intervalRange(1, 1000, 1, 1, SECONDS) emits 1 to 1000, one value per second
                // after a one-second delay. The values 10, 20 and so on up to 1000 each trigger a
                // reload. That gives a reload every ten seconds for about 1000 seconds, 100
                // reloads in all, after which the stream completes.
                ticker = Flowable.intervalRange(1, 1000, 1, 1, TimeUnit.SECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(
                    io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
                ).doOnNext { time ->
                    if (time.toInt() % 10 == 0) {
                        loadNativeAd()
                    }
                }.subscribe()
            }
        } else {
            // Same refresh loop as the gated branch above, started here without any preference
            // check.
            loadNativeAd()
            ticker?.takeIf { !it.isDisposed }?.dispose()
            ticker = Flowable.intervalRange(1, 1000, 1, 1, TimeUnit.SECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(
                io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
            ).doOnNext { time ->
                if (time.toInt() % 10 == 0) {
                    loadNativeAd()
                }
            }.subscribe()
        }


    }

    override fun initListener() {
        iv_back.setOnClickListener { finish() }

        //领取奖励
        tv_acquire_award.setOnClickListener {
            // Passes the same rewardType and awardId pair that loadAwardStatus sent, so the status
            // check and the claim refer to one reward.
            fetchTokenAndAward(rewardType, awardId)
        }

    }


    /**
     * Reward identifiers sent in every status and claim request. fetchTokenAndAward receives them
     * as parameters that shadow these fields.
     */
    private var awardId = 48
    private var rewardType = "reward"


    /**
     * Saves <filename>.mp3 in the app's external Rings folder and hands its absolute path, with
     * path passed through unchanged, to RingtoneSaver.setRingtone. An existing file is reused
     * without downloading. Otherwise an empty file is created and the download writes to the same
     * folder and name. The ringtone is set only in onSuccess, so nothing is set when the download
     * fails.
     */
    @Throws(IOException::class)
    fun downloadRingtone(path: Int, url: String, filename: String) {
        val ringtoneDir = Utils.getAppContext().getExternalFilesDir("Rings")
        val ringtone = File(ringtoneDir, "${filename}.mp3")
        if (!ringtone.exists()) {
            ringtone.createNewFile()
            // OkGo runs this request asynchronously, so the method returns before the file is
            // written.
            com.lzy.okgo.OkGo
                .get<File>(url)
                .execute(object : com.lzy.okgo.callback.FileCallback(ringtoneDir.toString(), ringtone.name) {
                    override fun onSuccess(response: Response<File>?) {
                        RingtoneSaver.setRingtone(this@Bells2DetailsActivity, path, ringtone.absolutePath)
                    }
                })
        } else {
            RingtoneSaver.setRingtone(this, path, ringtone.absolutePath)
        }

    }

    /**
     * Asks the server whether the reward can be claimed and sets the button's background, label
     * and countdown from the reply.
     */
    private fun loadAwardStatus() {
        val jsonStr = RetrofitManager.getInstance().getParams(SkinCanAwardReq(rewardType, awardId))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonStr)
        // The sign is MD5Coder.encode over the JSON followed by its decimal length. For a
        // 20-character body, the hashed text is that body plus "20". Every request in this class
        // is signed this way.
        val sign = MD5Coder.encode(jsonStr + jsonStr.length)
        // The two RxAdapter transformers wrap the call before BaseObserver sees it. onNext then
        // updates the views directly.
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .skinCanGetAward(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinCanAwardData>>() {
                    override fun onNext(data: RespDTO<SkinCanAwardData>) {
                        handleResponse(data)
                    }

                    private fun handleResponse(t: RespDTO<SkinCanAwardData>) {
                        val data = t.data.busData
                        // Clickability is withdrawn first, and only AwardCountDownTimer.onFinish
                        // gives it back. So every outcome below keeps the button inert until a
                        // countdown ends.
                        tv_acquire_award.setClickable(false)
                        // Any can value except 2 starts a countdown of rule.time seconds. With
                        // rule.time = 30, the timer runs 30000 ms and ticks each second.
                        if (data.can == 0) {
                            tv_acquire_award.setBackgroundResource(R.drawable.shape_gradient_50dp)
                            if (countDownTimer == null) {
                                // The leading 0 + adds nothing. The value is rule.time converted
                                // from seconds to milliseconds.
                                val time: Long = 0 + (data.rule.time * 1000).toLong()
                                countDownTimer = AwardCountDownTimer(time, 1000L, tv_acquire_award)
                                countDownTimer?.start()
                            } else {
                                // Cancelling before replacing stops the old timer's ticks and its
                                // onFinish from reaching the shared TextView.
                                countDownTimer?.cancel()
                                val time: Long = 0 + (data.rule.time * 1000).toLong()
                                countDownTimer = AwardCountDownTimer(time, 1000L, tv_acquire_award)
                                countDownTimer?.start()
                            }
                        } else if (data.can == 2) {
                            // can == 2 shows the daily-limit message on the normal background and
                            // starts no timer, so nothing here makes the button clickable again.
                            tv_acquire_award.setText("今日已领完，请明日再来")
                            tv_acquire_award.setBackgroundResource(R.drawable.bg_50dp_btn_nomal)
                        } else {

                            // Every other can value takes the same path as 0.
                            tv_acquire_award.setBackgroundResource(R.drawable.shape_gradient_50dp)

                            if (countDownTimer == null) {
                                val time: Long = 0 + (data.rule.time * 1000).toLong()
                                countDownTimer = AwardCountDownTimer(time, 1000L, tv_acquire_award)
                                countDownTimer?.start()
                            } else {
                                countDownTimer?.cancel()
                                val time: Long = 0 + (data.rule.time * 1000).toLong()
                                countDownTimer = AwardCountDownTimer(time, 1000L, tv_acquire_award)
                                countDownTimer?.start()
                            }
                        }
                    }


                })
    }

    /**
     * Claims the reward in two chained requests: getToken with getParams(null), then skinGetAward
     * carrying a value derived from the returned token. The claim is only made from inside the
     * token request's onNext, so a failed token request never reaches it.
     */
    private fun fetchTokenAndAward(
            rewardType: String,
            awardId: Int
    ) {
        val jsonStr = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonStr)
        val sign = MD5Coder.encode(jsonStr + jsonStr.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getToken(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                    override fun onNext(data: RespDTO<SkinTokenData>) {
                        handleToken(data)
                    }

                    private fun handleToken(t: RespDTO<SkinTokenData>) {
                        // The proof takes two rounds of SHA-256. Hash the token and keep
                        // characters 10 to 39 (30 characters). Hash those and keep characters 10
                        // to 49 (40 characters). The second substring needs a hash string of at
                        // least 50 characters.
                        val encryptToken = MD5Coder.getSHA256StrJava(t.data.busData.token)
                        val one = encryptToken.substring(10, 40)
                        val two = MD5Coder.getSHA256StrJava(one)
                        val encode = two.substring(10, 50)
                        // The claim body is SkinCanAwardReq with the same rewardType and awardId
                        // plus the proof as its third argument.
                        val jsonStr = RetrofitManager.getInstance()
                                .getParams(SkinCanAwardReq(rewardType, awardId, encode))
                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonStr)
                        val sign = MD5Coder.encode(jsonStr + jsonStr.length)
                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                .skinGetAward(sign, body)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {
                                    override fun onNext(data: RespDTO<SkinAwardData>) {
                                        handleAward(data)
                                    }

                                    private fun handleAward(dto: RespDTO<SkinAwardData>) {
                                        // Shows the dialog with the coin amount from the reply.
                                        // The dialog reports back through its listener, both for
                                        // its ad slots and for completion.
                                        AccountDialog3_2.show(
                                                this@Bells2DetailsActivity,
                                                1,
                                                dto.data.busData.coin,
                                                object : AccountDialog3_2.AccountDialog3_2Listener{
                                                    override fun complete() {
                                                        // Reloading the status starts a fresh countdown or
                                                        // shows the limit message. playRingtone then
                                                        // switches to a new random ringtone.
                                                        loadAwardStatus()
                                                        playRingtone()
                                                    }

                                                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                        // The dialog supplies four frames, which go straight
                                                        // to addNativeExpressViews.
                                                        addNativeExpressViews(fl_layout,fl_container, fl_layout_csj, fl_container_csj)
                                                    }
                                                }
                                        )

                                    }
                                })
                    }
                })
    }

    /**
     * An Android CountDownTimer that drives the reward button. Each tick keeps the button
     * unclickable and shows the whole seconds left. onFinish makes it clickable again with the
     * plain label. As a nested class without inner, it reaches the button only through the
     * TextView it is given.
     */
    class AwardCountDownTimer internal constructor(
            millisInFuture: Long,
            countDownInterval: Long,
            val tv_acquire_award: TextView
    ) :
            CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            tv_acquire_award.isClickable = true
            tv_acquire_award.text = "领取奖励"
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            tv_acquire_award.isClickable = false
            // Integer division truncates, so 29600 ms left shows as 29s.
            tv_acquire_award.text = "领取奖励" + millisUntilFinished / 1000 + "s"

        }


    }

    /**
     * Loads dialog ads into the four frames passed in. The context is the activity that
     * ActivityManager reports as current, not necessarily this one. The listener and callback
     * objects override nothing, so only the interfaces' default behaviour runs.
     */
    private fun addNativeExpressViews(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout
    ) {
        val expressManager =
            DialogNativeExpressManager(ActivityManager.getInstance().currentActivity() as Context)
        expressManager.setExpressListener(object : DialogNativeExpressManager.ExpressListener {})
        expressManager.setExpressCallback(object : DialogNativeExpressManager.ExpressCallback {})
        expressManager.loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }



    /**
     * The base class toolbar is turned off. iv_back in the layout handles going back.
     */
    override fun enableToolbar(): Boolean {
        return false
    }


    /**
     * The one-second playback timer. It is replaced by each startProgressTimer call and disposed
     * on stop, completion, pause and ringtone change.
     */
    var progressTimer: Disposable? = null

    /**
     * The ten-second ad refresh loop started in initData and disposed in onPause.
     */
    var ticker: Disposable? = null

    @SuppressLint("SetTextI18n")
    private fun initPlayer() {
        // OkGo is initialised here, before downloadRingtone can issue requests through it.
        com.lzy.okgo.OkGo.getInstance().init(Utils.getApplication())
            // the progress bar only shows playback, touches are swallowed
            findViewById<SeekBar>(R.id.progress_bar).setOnTouchListener { _, _ -> true }
            findViewById<SeekBar>(R.id.progress_bar).isClickable = false
        Thread(Runnable {
            val fromJsonBellsList = GsonUtil.GsonToList(
                ResUtils.getAssets("ring-data.json"),
                BellsData::class.java
            )
            // shuffled().take(1) keeps one random entry. Indexing [0] below requires the asset
            // list to have at least one entry.
            val shuffledBellsList = fromJsonBellsList.shuffled().take(1)
            runOnUiThread {
                GlideEngine.createGlideEngine()
                    .loadImage(
                        this@Bells2DetailsActivity,
                        shuffledBellsList[0].headUrl,
                        findViewById<ImageView>(R.id.iv_detail_bg_img)
                    )
                findViewById<TextView>(R.id.tv_detail_sing_name).text =
                    shuffledBellsList[0].name
                findViewById<TextView>(R.id.tv_detail_singer_name).text =
                    shuffledBellsList[0].artist
                // duration shares its unit with the bar's max and the timer's one-second steps, so
                // each timer value maps directly onto the bar.
                this@Bells2DetailsActivity.duration =
                    shuffledBellsList[0].duration.toLong()
                findViewById<SeekBar>(R.id.progress_bar).max =
                    shuffledBellsList[0].duration.toInt()
                findViewById<SeekBar>(R.id.progress_bar).progress = 0
                findViewById<TextView>(R.id.tv_detail_current_time).text = "00:00"

                //总时间的时分秒
                val sumMinute = shuffledBellsList[0].duration.toInt() / 60
                // Whole seconds are split into minutes and seconds: 75 becomes 01:15 and 605
                // becomes 10:05. Minutes of 100 or more print all their digits.
                val sumSecond = shuffledBellsList[0].duration.toInt() % 60
                val decodeSumMinute =
                    if (sumMinute == 0) "00" else if (sumMinute < 10) "0${sumMinute}" else sumMinute.toString()
                val decodeSumSecond = if (sumSecond == 0) "00" else if (sumSecond < 10) "0$sumSecond" else sumSecond.toString()
                findViewById<TextView>(R.id.tv_detail_sum_time).text =
                    "${decodeSumMinute}:${decodeSumSecond}"

                // Kept in a field because the play button reads it at click time. After
                // playRingtone runs, a click therefore plays the newer ringtone.
                mp3Url = shuffledBellsList[0].mp3Url
                findViewById<ImageView>(R.id.iv_detail_play).setOnClickListener {

                    // When not playing, playback starts from currentProgress, so after a pause or
                    // stop the ringtone resumes at the last second the timer showed. When playing,
                    // stopPlay runs. playing is only cleared in the listener callbacks, not in
                    // this branch.
                    if (!playing) {
                        Log.e("XXXXXXXXX", currentProgress.toString())
                        AudioPlayerManager.getInstance().startPlay(
                            context,
                            currentProgress,
                            Uri.parse(
                                "http://cdnringbd.shoujiduoduo.com/${mp3Url}"
                            ),
                            object : IAudioPlayListener {
                                override fun onStart(uri: Uri?) {
                                    LogUtils.e("startPlay", "onStart")

                                    // The timer starts only when audio actually begins, so time
                                    // spent before onStart does not count as progress.
                                    this@Bells2DetailsActivity.startProgressTimer()
                                    Glide.with(this@Bells2DetailsActivity)
                                        .load(R.mipmap.bells_home_stop)
                                        .into(findViewById<ImageView>(R.id.iv_detail_play))
                                    playing = true
                                }

                                // Stop and completion both halt the timer but leave
                                // currentProgress as it was. The next play click resumes from that
                                // value.
                                override fun onStop(uri: Uri?) {
                                    LogUtils.e("startPlay", "onStop")
                                    Glide.with(this@Bells2DetailsActivity)
                                        .load(R.mipmap.bells2_detail_stop)
                                        .into(findViewById<ImageView>(R.id.iv_detail_play))
                                    playing = false
                                    progressTimer?.dispose()
                                }

                                override fun onComplete(uri: Uri?) {
                                    LogUtils.e("startPlay", "onComplete")
                                    Glide.with(this@Bells2DetailsActivity)
                                        .load(R.mipmap.bells_home_play)
                                        .into(findViewById<ImageView>(R.id.iv_detail_play))
                                    playing = false
                                    progressTimer?.dispose()
                                }
                            })
                    } else {
                        AudioPlayerManager.getInstance().stopPlay()
                        Glide.with(this).load(R.mipmap.bells_home_play).into(findViewById<ImageView>(R.id.iv_detail_play))
                    }

                }


                // Previous and next do the same thing: both pick another random ringtone through
                // playRingtone.
                findViewById<ImageView>(R.id.iv_detail_previous).setOnClickListener { playRingtone() }
                findViewById<ImageView>(R.id.iv_detail_next).setOnClickListener { playRingtone() }
                // Autoplay uses the startPlay overload without a position. The timer counts from
                // currentProgress, which is still 0 on this first run.
                AudioPlayerManager.getInstance().startPlay(
                    context,
                    Uri.parse(
                        "http://cdnringbd.shoujiduoduo.com/${mp3Url}"
                    ),
                    object : IAudioPlayListener {
                        override fun onStart(uri: Uri?) {
                            LogUtils.e("startPlay", "onStart")

                            this@Bells2DetailsActivity.startProgressTimer()
                            Glide.with(this@Bells2DetailsActivity)
                                .load(R.mipmap.bells_home_stop)
                                .into(findViewById<ImageView>(R.id.iv_detail_play))
                            playing = true
                        }

                        override fun onStop(uri: Uri?) {
                            LogUtils.e("startPlay", "onStop")
                            Glide.with(this@Bells2DetailsActivity)
                                .load(R.mipmap.bells2_detail_stop)
                                .into(findViewById<ImageView>(R.id.iv_detail_play))
                            playing = false
                            progressTimer?.dispose()
                        }

                        override fun onComplete(uri: Uri?) {
                            LogUtils.e("startPlay", "onComplete")
                            Glide.with(this@Bells2DetailsActivity)
                                .load(R.mipmap.bells_home_play)
                                .into(findViewById<ImageView>(R.id.iv_detail_play))
                            playing = false
                            progressTimer?.dispose()
                        }
                    })
            }
        }).start()
    }

    /**
     * The timer uses intervalRange(start = currentProgress, count = duration − currentProgress,
     * delay 1, period 1). With currentProgress 20 and duration 30, it emits 20 to 29, the first
     * after one second, so the last value shown is duration − 1. The count must not be negative,
     * so currentProgress must not exceed duration.
     */
    fun startProgressTimer() {
        // Any running timer is disposed first, so two streams never write to the bar and
        // currentProgress together.
        this.progressTimer
            ?.let { if (!it.isDisposed) this@Bells2DetailsActivity.progressTimer?.dispose() }
        // Emits one value per second, from currentProgress up to the ringtone duration. Each value
        // is written to the bar, the mm:ss label and currentProgress.
        this.progressTimer = Flowable.intervalRange(currentProgress.toLong(), duration - currentProgress, 1, 1, TimeUnit.SECONDS).subscribeOn(
            io.reactivex.schedulers.Schedulers.io()
        ).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(
            { time ->
                Log.e("XXXXXXX", time.toString())
                findViewById<SeekBar>(R.id.progress_bar).progress = time.toInt()
                //时分秒
                val currentMinute = time.toInt() / 60
                // Same mm:ss padding as the total-time label: 9 seconds reads 00:09.
                val currentSecond = time.toInt() % 60
                val decodeCurrentMinute =
                    if (currentMinute == 0) "00" else if (currentMinute < 10) "0${currentMinute}" else currentMinute.toString()
                val decodeCurrentSecond = if (currentSecond == 0) "00" else if (currentSecond < 10) "0$currentSecond" else currentSecond.toString()
                findViewById<TextView>(R.id.tv_detail_current_time).text =
                    "${decodeCurrentMinute}:${decodeCurrentSecond}"
                // Saving each value lets a later play click resume from here and lets the next
                // timer start from the same second.
                currentProgress = time.toInt()

            }
        ).subscribe()
    }

    /**
     * Leaving the screen stops the audio and both loops. currentProgress is kept, so a later play
     * click resumes from it. The ad ticker is only started from initData.
     */
    override fun onPause() {
        super.onPause()
        Log.e("XXXXXXX", "22222222")
        AudioPlayerManager.getInstance().stopPlay()
        progressTimer?.dispose()
        ticker?.dispose()

    }


    /**
     * The last second reached by the progress timer. It is both the resume position passed to
     * startPlay and the start value of the next intervalRange.
     */
    var currentProgress = 0

    @SuppressLint("SetTextI18n")
    private fun playRingtone() {
        // A newly picked ringtone always starts from the beginning; the old timer stops first so
        // that no late tick brings its second back.
        progressTimer?.dispose()
        currentProgress = 0

        Thread(Runnable {
            val fromJsonBellsList = GsonUtil.GsonToList(
                ResUtils.getAssets("ring-data.json"),
                BellsData::class.java
            )
            // A random pick can repeat the ringtone already shown.
            val shuffledBellsList = fromJsonBellsList.shuffled().take(1)
            runOnUiThread {
                GlideEngine.createGlideEngine()
                    .loadImage(
                        this@Bells2DetailsActivity,
                        shuffledBellsList[0].headUrl,
                        findViewById<ImageView>(R.id.iv_detail_bg_img)
                    )
                findViewById<TextView>(R.id.tv_detail_sing_name).text =
                    shuffledBellsList[0].name
                findViewById<TextView>(R.id.tv_detail_singer_name).text =
                    shuffledBellsList[0].artist
                // The bar max and duration are replaced before playback starts, so the next timer
                // counts up to the new length.
                this@Bells2DetailsActivity.duration = shuffledBellsList[0].duration.toLong()
                findViewById<SeekBar>(R.id.progress_bar).max =
                    shuffledBellsList[0].duration.toInt()
                findViewById<SeekBar>(R.id.progress_bar).progress = 0

                //总时间的时分秒
                val sumMinute = shuffledBellsList[0].duration.toInt() / 60
                val sumSecond = shuffledBellsList[0].duration.toInt() % 60
                val decodeSumMinute =
                    if (sumMinute == 0) "00" else if (sumMinute < 10) "0${sumMinute}" else sumMinute.toString()
                val decodeSumSecond = if (sumSecond == 0) "00" else if (sumSecond < 10) "0$sumSecond" else sumSecond.toString()
                findViewById<TextView>(R.id.tv_detail_sum_time).text =
                    "${decodeSumMinute}:${decodeSumSecond}"

                mp3Url = shuffledBellsList[0].mp3Url

                // No position is passed, so the new ringtone starts at its beginning, matching
                // currentProgress = 0.
                AudioPlayerManager.getInstance().startPlay(
                    context,
                    Uri.parse(
                        "http://cdnringbd.shoujiduoduo.com/${mp3Url}"
                    ),
                    object : IAudioPlayListener {
                        override fun onStart(uri: Uri?) {
                            LogUtils.e("startPlay", "onStart")
                            Glide.with(this@Bells2DetailsActivity)
                                .load(R.mipmap.bells_home_stop)
                                .into(findViewById<ImageView>(R.id.iv_detail_play))
                            this@Bells2DetailsActivity.startProgressTimer()
                            playing = true
                        }

                        override fun onStop(uri: Uri?) {
                            LogUtils.e("startPlay", "onStop")
                            playing = false
                            Glide.with(this@Bells2DetailsActivity)
                                .load(R.mipmap.bells_home_play)
                                .into(findViewById<ImageView>(R.id.iv_detail_play))
                            progressTimer?.dispose()
                        }

                        override fun onComplete(uri: Uri?) {
                            LogUtils.e("startPlay", "onComplete")
                            playing = false
                            Glide.with(this@Bells2DetailsActivity)
                                .load(R.mipmap.bells_home_play)
                                .into(findViewById<ImageView>(R.id.iv_detail_play))
                            progressTimer?.dispose()
                        }
                    })
            }
        }).start()

    }

    /**
     * Set true in onStart and false on stop or completion. The play button reads it to choose
     * between starting and stopping.
     */
    var playing = false

    /**
     * Ringtone length in seconds from the asset entry. It sets the bar's max and the end of the
     * timer.
     */
    var duration = 0L

    /**
     * Path of the current ringtone, appended to the fixed host when the stream Uri is built.
     */
    var mp3Url = ""

    /**
     * Reads the stored ad config. When a matching style is found, it requests one native ad and
     * binds it into the container. Every failure path hides the container instead. Runs at start
     * and on each ticker reload, so each successful load replaces the ad shown before.
     */
    private fun loadNativeAd() {
        // A missing preference reads as the empty string, which hides the ad.
        val config =
            SPUtils.getInstance().get("ad_express_dialog_new", "") as String
        if (!config.isNullOrEmpty()) {
            val data = AdConfigParser.parse(
                config,
                AdConfig2Data.BusData::class.java
            )
            var ads: MutableList<AdConfig2Data.Ads>? = null
            val styles = data.styles
            styles?.apply {
                // The loop does not stop at a match. If several styles have style_id "35", the
                // last one's ads win. A matching style with null ads throws at !!.
                for (i in indices) {
                    if (this[i].style_id == "35") {
                        styles[i]
                        ads = get(i).ads!!
                    }
                }
            }
            var gdtAppId = ""
            ads?.apply {
                // Same last-match rule for ad_id "2". With no match, gdtAppId stays empty and is
                // still passed to the loader below.
                for (i in indices) {
                    if (this[i].ad_id == "2") {
                        gdtAppId = this[i].code!!
                    }
                }
            }

            // Only a missing style list or no matching style hides the ad here. An empty ads list
            // still makes a request.
            if (ads != null) {
                NativeUnifiedAD(this, gdtAppId, object :
                    NativeADUnifiedListener {
                    override fun onADLoaded(p0: MutableList<NativeUnifiedADData>?) {
                        // Earlier ads are destroyed before the reference is replaced, because each
                        // ten-second reload delivers new ones.
                        if (adList != null) {
                            for (i in adList!!) {
                                i.destroy()
                            }
                        }
                        adList = p0

                        // A null or empty result hides the container. Otherwise only the first ad
                        // is shown.
                        if (adList.isNullOrEmpty()) {
                            findViewById<NativeAdContainer>(R.id.container).visibility = View.GONE

                        } else {
                            findViewById<NativeAdContainer>(R.id.container).visibility = View.VISIBLE
                            GlideEngine.createGlideEngine().loadImage(this@Bells2DetailsActivity, adList!![0].imgUrl, findViewById<RoundedImageView>(R.id.iv_ad))
                            //绑定onClick事件的view
                            val clickableViews: MutableList<View> = ArrayList()
                            // Only iv_ad is passed in the list of clickable views.
                            clickableViews.add(findViewById<RoundedImageView>(R.id.iv_ad))
                            adList!![0].bindAdToView(
                                context,  //传入容器
                                findViewById<NativeAdContainer>(R.id.container),  //可以把null传进来
                                null,  //可点击的控件
                                clickableViews
                            )
                        }
                    }

                    override fun onNoAD(p0: AdError?) {
                        Log.e(
                            "XXXXXXXXXX",
                            "onNoAd error code: " + p0!!.errorCode + ", error msg: " + p0.errorMsg
                        )
                        // A failed load hides the container, which also removes any ad shown
                        // earlier.
                        findViewById<NativeAdContainer>(R.id.container).visibility = View.GONE
                    }

                }).loadData(1)
            } else {
                findViewById<NativeAdContainer>(R.id.container).visibility = View.GONE
            }

        } else {
            findViewById<NativeAdContainer>(R.id.container).visibility = View.GONE
        }
    }

}
