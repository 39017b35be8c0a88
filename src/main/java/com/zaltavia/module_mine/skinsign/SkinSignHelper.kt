/*
 * Runs a sign-in flow that unlocks a claim only after reward videos are watched.
 * showSkinSignDialog reads a counter stored in SPUtils under "skin_sign2_video_count" and enables
 * either the watch button or the claim button. The watch path loads a reward video through
 * AdManager, and RewardAdListener raises that stored counter when an ad closes after a reward was
 * verified. The claim path fetches a token, hashes it into an id, posts it to skinSignGet and
 * shows AccountDialog3_2 with the returned coin amount. The persisted counter is the state that
 * links the two paths across dialog openings.
 */
package com.zaltavia.module_mine.skinsign

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinSignData
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.manager.ActivityManager2
import com.zaltavia.frame.common.report.AdRewardReporter
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_ad.manager.AdManager
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.LoadingDialog
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus

object SkinSignHelper {

    /**
     * Builds the dialog fresh on every call, so its buttons reflect the counter at that moment: a
     * stored 2 leaves the claim button inert, while 3 or more switches the watch button off and
     * the claim button on.
     */
    fun showSkinSignDialog(context: Context) {

        val builder = AlertDialog.Builder(context, R.style.AccountDialogStyle)
        val dialog = builder.create()
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_skin_sign, null)

        val iv_close = inflate.findViewById<ImageView>(R.id.iv_close)
        val tv_title = inflate.findViewById<TextView>(R.id.tv_title)
        val tv_current_num = inflate.findViewById<TextView>(R.id.tv_current_num)
        val tv_sum = inflate.findViewById<TextView>(R.id.tv_sum)
        val tv_complete = inflate.findViewById<TextView>(R.id.tv_complete)
        val tv_btn = inflate.findViewById<TextView>(R.id.tv_btn)

        // Each listener keeps the dialog so it can close it; these are registered before the
        // clickable flags below are set.
        iv_close.setOnClickListener(DialogCancelListener(dialog))
        tv_complete.setOnClickListener(AdClickListener(context, dialog))
        tv_btn.setOnClickListener(TokenClickListener(dialog,context))

        tv_current_num.text = SPUtils.getInstance().get("skin_sign2_video_count", 0).toString()
        // The counter is read again here rather than reusing the label value; with a stored 3, 3
        // >= 3 selects the finished state.
        if (SPUtils.getInstance().get("skin_sign2_video_count", 0) >= 3) {
            tv_complete.text = "已完成"
            // setOnClickListener marks a view clickable, so this false must come after it to leave
            // the finished watch button inert.
            tv_complete.isClickable = false
            tv_complete.setBackgroundResource(R.drawable.shape_skin_sign_bg_no_14dp)
            tv_btn.isClickable = true
            tv_btn.setTextColor(Color.parseColor("#BF670D"))
            tv_btn.setBackgroundResource(R.drawable.shape_skin_sign_btn_can_25dp)

        } else {
            tv_complete.text = "去完成"
            tv_complete.isClickable = true
            tv_complete.setBackgroundResource(R.drawable.shape_skin_sign_bg_can_14dp)
            // Overrides the clickable state that setOnClickListener gave the claim button, so it
            // cannot be pressed until three videos are counted.
            tv_btn.isClickable = false
            tv_btn.setTextColor(Color.parseColor("#ffffff"))
            tv_btn.setBackgroundResource(R.drawable.shape_skin_sign_btn_no_25dp)
        }


        dialog.setCanceledOnTouchOutside(true)
        dialog.setView(inflate)

        // The window is stretched to full width and sized to its content height before show.
        val window = dialog.window
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        dialog.show()
    }

    /**
     * Uses cancel rather than dismiss, so a cancel listener set on the dialog would also run when
     * the close icon is tapped.
     */
    internal class DialogCancelListener(dialog: AlertDialog) : View.OnClickListener {
        private var dialog: AlertDialog? = null

        init {
            this.dialog = dialog
        }

        override fun onClick(v: View) {
            dialog?.cancel()
        }
    }


    /**
     * The context is later cast to Activity in loadRewardAd, so this listener needs an Activity
     * context.
     */
    internal class AdClickListener(private val context: Context, dialog: AlertDialog) : View.OnClickListener {
        private var dialog: AlertDialog? = null

        init {
            this.dialog = dialog
        }

        override fun onClick(v: View) {
            loadRewardAd(context)
            dialog?.dismiss()
        }
    }

    /**
     * Dismisses first, then starts the token request, so the request outlives the closed dialog.
     */
    internal class TokenClickListener(dialog: AlertDialog, private val context:Context) : View.OnClickListener {
        private var dialog: AlertDialog? = null

        init {
            this.dialog = dialog
        }

        override fun onClick(v: View) {
            dialog?.dismiss()
            requestSkinToken(context)
        }
    }


    /**
     * The signature is the MD5 of the JSON body followed by its length; a 120-character body is
     * hashed as the body text plus "120".
     */
    private fun requestSkinToken(context: Context) {
        val bodyJson = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), bodyJson)
        val mSign = MD5Coder.encode(bodyJson + bodyJson.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getToken(mSign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer()).subscribe(SkinTokenSubscriber(context))
    }


    /**
     * The response arrives as Any and is cast to the token response before handleToken chains the
     * second request.
     */
    class SkinTokenSubscriber(private val context: Context) : BaseObserver<Any>() {
        override fun onNext(t: Any) {
            handleToken(t as RespDTO<SkinTokenData>)
        }

        fun handleToken(t: RespDTO<SkinTokenData>) {
            // The sign id is derived from the token by hashing twice and taking fixed slices
            val mToken1 = t.data.busData.token
            val mToken2 = MD5Coder.getSHA256StrJava(mToken1)
            // substring(10, 40) keeps 30 characters and substring(10, 50) below keeps 40, so each
            // hash string must be at least 40 and 50 characters long or substring throws.
            val mToken3 = mToken2.substring(10, 40)
            val mToken4 = MD5Coder.getSHA256StrJava(mToken3)
            val mToken5 = mToken4.substring(10, 50)

            // The derived id goes into the request body, which is then signed with the same
            // body-plus-length MD5 scheme as the token request.
            val bodyJson = RetrofitManager.getInstance().getParams(ZbIdReq("2", mToken5))
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), bodyJson)
            val mSign = MD5Coder.encode(bodyJson + bodyJson.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .skinSignGet(mSign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<Any>() {

                    override fun onNext(t: Any) {
                        handleSign(t as RespDTO<SkinSignData>)
                    }

                    fun handleSign(t: RespDTO<SkinSignData>) {
                        // The coin amount from the sign response is passed straight into the
                        // result dialog along with a listener for its ad slots.
                        AccountDialog3_2.show(context, 1, t.data.busData.coin, SignDialogListener())
                    }
                })
        }

        /**
         * Bridges the result dialog to the rest of the app: it fills the dialog's ad containers
         * and, on completion, posts event 3009 on the default EventBus for any subscriber.
         */
        internal class SignDialogListener : AccountDialog3_2.AccountDialog3_2Listener {
            override fun showNativeExpress(
                fl_layout: FrameLayout,
                fl_container: FrameLayout,
                fl_layout_csj: FrameLayout,
                fl_container_csj: FrameLayout
            ) {
                loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
            }

            override fun complete() {
                EventBus.getDefault().post(EventMessage<Any>(3009))
            }
        }
    }


    private fun loadNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
        // The ad manager is built from the activity ActivityManager2 reports as current, not from
        // the dialog's context.
        val dialogNativeExpressManager = DialogNativeExpressManager(ActivityManager2.getInstance().currentActivity())
        dialogNativeExpressManager.setExpressListener(NativeExpressListener())
        dialogNativeExpressManager.setExpressCallback(NativeLoadListener())
        // Both listeners are attached before loading starts so callbacks from this load reach
        // them.
        dialogNativeExpressManager.loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)

    }

    internal class NativeExpressListener : DialogNativeExpressManager.ExpressListener {
        override fun onLoad(ad_id: String?) {

        }
    }

    internal class NativeLoadListener : DialogNativeExpressManager.ExpressCallback {

        override fun onGdtSuccess() {

        }

        override fun onCsjSuccess(ad: TTNativeExpressAd?) {

        }

        override fun fail() {

        }


    }


    /**
     * Shows a loading dialog that stays up until an ad show callback or onAdFail in
     * RewardAdListener cancels it.
     */
    private fun loadRewardAd(context: Context) {
        var isGetReward = false
        LoadingDialog.show(context)
        val adManager = AdManager(context as Activity)
        adManager.setLoadCallback(AdLoadListener())
        // The flag is passed by value, so later changes happen only in the listener's own field.
        adManager.setRewardCallback(RewardAdListener(isGetReward))
        adManager.loadRewardVideo()
    }

    class AdLoadListener : AdManager.AdLoadCallback {

        override fun onLoad(ad_id: String?) {
            // Reports each loaded ad id with the fixed value 1.
            AdRewardReporter.reportAdLoad(ad_id!!, 1)
        }
    }

    /**
     * The field's default true is replaced in init by the constructor argument, which loadRewardAd
     * passes as false.
     */
    class RewardAdListener(isGetReward: Boolean) : AdManager.RewardCallback {
        private var isGetReward: Boolean = true

        init {
            this.isGetReward = isGetReward
        }

        override fun onRewardVerify() {
            // Only a verified reward sets the flag that lets the close callbacks below raise the
            // counter.
            isGetReward = true
        }

        override fun onFirstAdClose() {
            // Each close callback reports its own ordinal, "1" to "4", then either counts the view
            // or shows a failure toast.
            AdRewardReporter.reportAdComplete("1", 1)
            if (isGetReward) {
                // Read-modify-write of the stored counter: a stored 2 becomes 3, which enables the
                // claim button the next time the dialog is built.
                val putInt = SPUtils.getInstance().get("skin_sign2_video_count", 0) + 1
                SPUtils.getInstance().put("skin_sign2_video_count", putInt)
            } else {
                ToastUtil.showToast("任务领奖失败，请重新领取")
            }

        }

        override fun onFirstAdShow() {
            // Closes the loading dialog opened in loadRewardAd once the first ad is on screen.
            LoadingDialog.cancel()
        }

        override fun onSecondAdClose() {
            AdRewardReporter.reportAdComplete("2", 1)
            if (isGetReward) {
                val putInt = SPUtils.getInstance().get("skin_sign2_video_count", 0) + 1
                SPUtils.getInstance().put("skin_sign2_video_count", putInt)
            } else {
                ToastUtil.showToast("任务领奖失败，请重新领取")
            }
        }

        override fun onSecondAdShow() {
            LoadingDialog.cancel()
        }

        override fun onThirdAdClose() {
            AdRewardReporter.reportAdComplete("3", 1)
            if (isGetReward) {
                val putInt = SPUtils.getInstance().get("skin_sign2_video_count", 0) + 1
                SPUtils.getInstance().put("skin_sign2_video_count", putInt)
            } else {
                ToastUtil.showToast("任务领奖失败，请重新领取")
            }
        }

        override fun onThirdAdShow() {
            LoadingDialog.cancel()
        }

        override fun onFourthAdClose() {
            AdRewardReporter.reportAdComplete("4", 1)
            if (isGetReward) {
                val putInt = SPUtils.getInstance().get("skin_sign2_video_count", 0) + 1
                SPUtils.getInstance().put("skin_sign2_video_count", putInt)
            } else {
                ToastUtil.showToast("任务领奖失败，请重新领取")
            }
        }

        override fun onFourthAdShow() {
            LoadingDialog.cancel()
        }

        override fun onAdFail() {
            // A failed load also closes the loading dialog and leaves the counter unchanged.
            LoadingDialog.cancel()
        }
    }
}
