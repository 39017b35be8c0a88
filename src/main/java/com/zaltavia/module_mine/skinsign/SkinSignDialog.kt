/*
 * Shows a daily skin sign-in dialog whose state depends on a video counter stored in SPUtils under
 * "skin_sign4_video_count". Watching rewarded videos raises that counter. Once it reaches 3, the
 * claim button is enabled. Claiming runs two chained requests: it fetches a token, derives a key
 * from it, and sends that key to skinSignGet. It then shows AccountDialog3_2 with the returned
 * coin and a native express ad, and posts an EventBus message when that dialog completes. The
 * counter is the only state shared between the dialog and the reward-video callbacks, and it is
 * read only when the dialog is built.
 */
package com.zaltavia.module_mine.skinsign

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinSignData
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.report.AdRewardReporter
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_ad.manager.AdManager
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.LoadingDialog

import com.bytedance.sdk.openadsdk.TTNativeExpressAd

import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus

object SkinSignDialog {
    @SuppressLint("CheckResult")
    fun showSignDialog(mContext: Context) {
        // The dialog is created before the views are wired, so the click listeners below can
        // capture alertDialog and dismiss it.
        val builder = AlertDialog.Builder(mContext, R.style.AccountDialogStyle)
        val alertDialog = builder.create()
        val inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_skin_sign, null)
        val imgClose = inflate.findViewById<ImageView>(R.id.iv_close)
        val tv_title = inflate.findViewById<TextView>(R.id.tv_title)
        val tv_current_num = inflate.findViewById<TextView>(R.id.tv_current_num)
        val tv_sum = inflate.findViewById<TextView>(R.id.tv_sum)
        val tv_complete = inflate.findViewById<TextView>(R.id.tv_complete)
        val tv_btn = inflate.findViewById<TextView>(R.id.tv_btn)

        imgClose.setOnClickListener {
            alertDialog.cancel()
        }
        // The dialog closes right away and is not refreshed, so a new count shows only when
        // showSignDialog is called again.
        tv_complete.setOnClickListener {
            showRewardVideo(mContext)
            alertDialog.dismiss()
        }
        // This dismisses first and then starts the request; the coin dialog appears later from the
        // asynchronous response.
        tv_btn.setOnClickListener {
            alertDialog.dismiss()
            requestToken(mContext)
        }
        // The count defaults to 0 when the key has never been written.
        val videoCount = SPUtils.getInstance().get("skin_sign4_video_count", 0)
        tv_current_num.setText("" + videoCount)
        // Clickability is set after the listeners because setOnClickListener makes a view
        // clickable again. For example, a count of 2 leaves the watch button active and the claim
        // button inert, while a count of 3 reverses them.
        if (videoCount>=3){
            tv_complete.isClickable = false
            tv_complete.setBackgroundResource(R.drawable.shape_skin_sign_bg_no_14dp)
            tv_btn.isClickable = true
            tv_btn.setTextColor(Color.parseColor("#BF670D"))
            tv_btn.setBackgroundResource(R.drawable.shape_skin_sign_btn_can_25dp)
        }else{
            tv_complete.isClickable = true
            tv_complete.setBackgroundResource(R.drawable.shape_skin_sign_bg_can_14dp)
            tv_btn.isClickable = false
            tv_btn.setTextColor(Color.parseColor("#ffffff"))
            tv_btn.setBackgroundResource(R.drawable.shape_skin_sign_btn_no_25dp)
        }

        // The width is full screen and the height wraps content; the view and layout are applied
        // before show().
        alertDialog.setCanceledOnTouchOutside(true)
        alertDialog.setView(inflate)
        val window = alertDialog.window
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        alertDialog.show()
    }
    /**
     * The payload is built from null, and the sign is the MD5 of the params string with its own
     * length appended. For example, a 42-character params string is hashed as params + "42". The
     * second request below uses the same scheme.
     */
    private fun requestToken(mContext: Context) {
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(okhttp3.MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        val mRetrofit = RetrofitManager.getInstance().getmRetrofit()
        val mCommonApi = mRetrofit.create(CommonService::class.java)
        mCommonApi.getToken(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                    // The sign request is issued only from this success path, so it never runs
                    // without a token.
                    override fun onNext(t: RespDTO<SkinTokenData>) {
                        // derive the sign-in key from two rounds of SHA-256 over the token
                        val encodeToken4 = MD5Coder.getSHA256StrJava(t.data.busData.token)
                        // Characters 10 to 39 are taken, giving 30 characters; the hash string
                        // must be at least 40 long or substring throws.
                        val substring1: String = encodeToken4.substring(10, 40)
                        val encodeToken5 = MD5Coder.getSHA256StrJava(substring1)
                        // Characters 10 to 49 are taken, giving the 40-character key sent with "4"
                        // in ZbIdReq below.
                        val substring: String = encodeToken5.substring(10, 50)
                        val params = RetrofitManager.getInstance().getParams(ZbIdReq("4", substring))
                        val body = RequestBody.create(okhttp3.MediaType.get(RetrofitManager.JsonMediaType), params)
                        val sign = MD5Coder.encode(params + params.length)
                        val mRetrofit = RetrofitManager.getInstance().getmRetrofit()
                        val mCommonApi = mRetrofit.create(CommonService::class.java)
                        mCommonApi.skinSignGet(sign, body)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object : BaseObserver<RespDTO<SkinSignData>>() {
                                    override fun onNext(t: RespDTO<SkinSignData>) {

                                        // The call passes 1, the coin from the sign response, and
                                        // a listener that supplies the ad slots and the completion
                                        // hook.
                                        AccountDialog3_2.show(mContext, 1, t.data.busData.coin, object : AccountDialog3_2.AccountDialog3_2Listener {
                                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                SkinSignDialog.showNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                            }

                                            override fun complete() {
                                                // The message is posted with code 3009 on the
                                                // default bus, so any subscriber that handles that
                                                // code reacts to a finished claim.
                                                EventBus.getDefault().post(EventMessage<Any>(3009))
                                            }
                                        })

                                    }
                                })
                    }
                })

    }
    /**
     * The manager is built from ActivityManager's current activity rather than from a passed
     * context. The listener and callback bodies are empty, so load results are not acted on here,
     * and the four frames are passed through unchanged.
     */
    private fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
        val manager = DialogNativeExpressManager(ActivityManager.getInstance().currentActivity())
        manager.setExpressListener(object : DialogNativeExpressManager.ExpressListener {
            override fun onLoad(adId: String?) {

            }
        })
        manager.setExpressCallback(object : DialogNativeExpressManager.ExpressCallback {
            override fun fail() {

            }

            override fun onGdtSuccess() {

            }

            override fun onCsjSuccess(ad: TTNativeExpressAd?) {
            }
        })
        manager.loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }
    /**
     * A loading dialog stays up until any ad shows or the load fails. isShow is a local flag
     * captured by the callbacks: onRewardVerify sets it, and each close callback reads it to
     * decide between raising the counter and showing a failure toast.
     */
    private fun showRewardVideo(mContext: Context) {
        var isShow = false
        LoadingDialog.show(mContext)
        val adManager = AdManager(mContext as Activity)
        adManager.setLoadCallback(object : AdManager.AdLoadCallback {
            override fun onLoad(adId: String?) {
                // Each load is reported with the ad id and 1.
                AdRewardReporter.reportLoad(adId!!, 1)
            }
        })
        adManager.setRewardCallback(object : AdManager.RewardCallback {
            override fun onRewardVerify() {
                isShow = true

            }

            // A close is reported with its position, "1" through "4". For example, with a stored
            // count of 2 and a verified reward, 3 is written, and the next sign dialog shows the
            // claim button enabled.
            override fun onFirstAdClose() {
                AdRewardReporter.reportClose("1", 1)
                if (isShow) {
                    val videoCount = SPUtils.getInstance().get("skin_sign4_video_count", 0)
                    SPUtils.getInstance().put("skin_sign4_video_count", videoCount + 1)
                } else {
                    // Without a verified reward, the count is left unchanged and a failure toast
                    // is shown instead.
                    ToastUtil.showToast("任务领奖失败，请重新领取")
                }
            }

            override fun onFirstAdShow() {
                LoadingDialog.cancel()
            }

            // The second through fourth close handlers repeat the same verify-then-increment
            // logic, differing only in the reported position.
            override fun onSecondAdClose() {
                AdRewardReporter.reportClose("2", 1)
                if (isShow) {
                    val videoCount = SPUtils.getInstance().get("skin_sign4_video_count", 0)
                    SPUtils.getInstance().put("skin_sign4_video_count", videoCount + 1)
                } else {
                    ToastUtil.showToast("任务领奖失败，请重新领取")
                }
            }

            override fun onSecondAdShow() {
                LoadingDialog.cancel()
            }

            override fun onThirdAdClose() {
                AdRewardReporter.reportClose("3", 1)
                if (isShow) {
                    val videoCount = SPUtils.getInstance().get("skin_sign4_video_count", 0)
                    SPUtils.getInstance().put("skin_sign4_video_count", videoCount + 1)
                } else {
                    ToastUtil.showToast("任务领奖失败，请重新领取")
                }
            }

            override fun onThirdAdShow() {
                LoadingDialog.cancel()
            }

            override fun onFourthAdClose() {
                AdRewardReporter.reportClose("4", 1)
                if (isShow) {
                    val videoCount = SPUtils.getInstance().get("skin_sign4_video_count", 0)
                    SPUtils.getInstance().put("skin_sign4_video_count", videoCount + 1)
                } else {
                    ToastUtil.showToast("任务领奖失败，请重新领取")
                }
            }

            override fun onFourthAdShow() {
                LoadingDialog.cancel()
                
            }

            // A failure only clears the loading dialog; the counter is not touched and no toast is
            // shown.
            override fun onAdFail() {
                LoadingDialog.cancel()
            }
        })
        adManager.loadRewardVideo()
    }
}
