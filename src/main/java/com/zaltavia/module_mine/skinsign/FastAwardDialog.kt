/*
 * Runs a reward flow around a native ad. A non-cancelable dialog binds the ad to its views and
 * updates the download button label as the ad's app status changes. A click made once the ad
 * reports statusCompleted closes the dialog and calls fetchToken. fetchToken chains two signed
 * requests: the first fetches a token, and the second uses a value derived from that token to
 * claim the award. The coin result then appears in another dialog whose slots are filled with
 * express ads. The status fields below drive both the button labels and the completion checks.
 */
package com.zaltavia.module_mine.skinsign

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinAwardData
import com.zaltavia.frame.api.bean.SkinTokenData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.SkinCanAwardReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_ad.utils.AdLog
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.activity.WelfareFastAwardActivity
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.roundedImageView.RoundedImageView

import okhttp3.MediaType
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus

object FastAwardDialog {

    //广告 appStatus 对应的状态值
    var statusDefault = 0

    var statusCompleted = 1

    var statusDownloading = 4

    var statusInstalled = 8

    var statusFailed = 16

    var statusStart = 32

    var statusExtra = 64

    //信息流广告
    private fun showExpressAds(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
        val activity = ActivityManager.getInstance().currentActivity()
        DialogNativeExpressManager(activity).apply {
            this.setExpressListener(object : DialogNativeExpressManager.ExpressListener {
                override fun onLoad(ad_id: String?) {

                }
            })
            this.setExpressCallback(object : DialogNativeExpressManager.ExpressCallback {
                override fun fail() {

                }

                override fun onCsjSuccess(ad: TTNativeExpressAd?) {

                }

                override fun onGdtSuccess() {

                }
            })
            this.loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
        }
    }

    //设置下载按钮文字
    @SuppressLint("SetTextI18n")
    fun updateButtonText(button: TextView, ad: NativeUnifiedADData) {
        Log.e("XXXXXXXX",ad.appStatus.toString())
        // Each status gets one label, and downloading shows the ad's progress as a percentage, so
        // progress 45 gives "45%". statusStart and any unlisted value get the same label as
        // statusDefault.
        when (ad.appStatus) {
            statusDefault, statusStart -> {
                button.text = "立即领取"
            }
            statusCompleted -> {
                button.text = "任务已完成，立即领取"
            }
            statusDownloading -> {
                button.text = "${ad.progress}%"
            }
            statusInstalled -> {
                button.text = "安装"
            }
            statusFailed -> {
                button.text = "下载失败"
            }
            else -> {
                button.text = "立即领取"
            }
        }
    }

    /** 广点通快速领奖弹框 */
    fun showFastAwardDialog(context: Context, ad: NativeUnifiedADData) {
        // Limits the delayed download toast to clicks made before it has shown once. The flag is
        // cleared only inside the delayed block, so each click within that first second schedules
        // its own toast.
        var firstShowDwonload = true
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_gdt_fast_award, null)
        val iv_close = view.findViewById<ImageView>(R.id.iv_close)
        val tv_amount = view.findViewById<TextView>(R.id.tv_amount)
        val iv_icon = view.findViewById<RoundedImageView>(R.id.iv_icon)
        val tv_title = view.findViewById<TextView>(R.id.tv_title)
        val tv_desc = view.findViewById<TextView>(R.id.tv_desc)
        val tv_down = view.findViewById<TextView>(R.id.tv_down)
        val nativeAdContainer = view.findViewById<NativeAdContainer>(R.id.container)

        // The amount comes from stored preferences, not from the ad, and is "0" when nothing is
        // stored.
        tv_amount.text =SPUtils.getInstance().get("key_fast_award_amount1","0")




        GlideEngine.createGlideEngine().loadImage(context, ad.iconUrl, iv_icon)
        tv_title.text = ad.appMiitInfo.appName
        tv_desc.text = ad.desc
        // Closing only dismisses the dialog; no award request is made on this path.
        iv_close.setOnClickListener { dialog.dismiss() }

        //创建一个 AdView list，用于放置可点击的控件，这些控件可以触发广告跳转或是下载
        var clickableViews = ArrayList<View>()
        //下载button 添加进来
        clickableViews.add(tv_down)

        //将广点通拉取到的广告数据与容器绑定
        ad.bindAdToView(context,nativeAdContainer,null,clickableViews)
        //设置广告事件回调
        ad.setNativeAdEventListener(object:NativeADEventListener{
            // Refreshes the button on every status change. On statusCompleted this only prompts
            // the user; the award itself is requested from onADClicked.
            override fun onADStatusChanged() {
                Log.d(AdLog.tag, "广告状态变化 --->" + ad.appStatus)
                updateButtonText(tv_down,ad)
                if(ad.appStatus == statusCompleted){
                    ToastUtil.showToast1(Utils.getAppContext(),"安装完成，打开试玩几秒即可领奖~",1)
                }
            }

            override fun onADError(error: AdError) {
                Log.d(AdLog.tag, "错误回调 error code :" + error.errorCode + "  error msg: " + error.errorMsg)
            }

            override fun onADClicked() {
                Log.d(AdLog.tag, "广告被点击")
                if(firstShowDwonload){
                    postDelayed(1000){
                        ToastUtil.showToast("正在下载，安装后即可获得奖励~")
                        firstShowDwonload = false
                    }
                }
                // A click counts as a claim only when the ad already reports statusCompleted. The
                // dialog is dismissed first, and then fetchToken runs with the dialog's context.
                if(ad.appStatus == statusCompleted){
                    dialog.dismiss()
                    fetchToken(context)
                }
            }

            override fun onADExposed() {
                Log.d(AdLog.tag, "广告曝光")
            }

        })




        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(view)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    /**
     * Both requests are built the same way: the JSON params string is the body, and the sign is
     * the MD5 of params followed by its length. For example, a 20-character params string is
     * hashed as params + "20". The award request is sent only from the token response's onNext, so
     * nothing is claimed when the token request fails.
     */
    fun fetchToken(context: Context) {
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getToken(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<SkinTokenData>>() {
                    override fun onNext(t: RespDTO<SkinTokenData>) {

                        //由 token 两次 SHA256 截取得到校验参数
                        val saltId1Hash = MD5Coder.getSHA256StrJava(
                                MD5Coder.getSHA256StrJava(t.data.busData.token)
                                        .substring(10, 40))
                        // saltId1Hash is the SHA-256 of characters 10 to 39 of the token's SHA-256
                        // string. saltId1 keeps characters 10 to 49 of that hash, 40 characters in
                        // all, so both hash strings must be at least 40 and 50 characters long.
                        val saltId1 = saltId1Hash.substring(10, 50)
                        // The award request carries "ad", 9, saltId1 and the award type currently
                        // reported by WelfareFastAwardActivity.
                        val params = RetrofitManager.getInstance().getParams(SkinCanAwardReq("ad", 9,saltId1, WelfareFastAwardActivity.getAwardType()))
                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                        val sign = MD5Coder.encode(params + params.length)
                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                .skinGetAward(sign, body)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object : BaseObserver<RespDTO<SkinAwardData>>() {
                                    override fun onNext(t: RespDTO<SkinAwardData>) {
                                        // Shows the coin amount from the award response, and fills
                                        // the dialog's express-ad slots through showExpressAds.
                                        AccountDialog3_2.show(context, 1, t.data.busData.coin, object : AccountDialog3_2.AccountDialog3_2Listener {
                                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                showExpressAds(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                            }

                                            override fun complete() {
                                                // When the coin dialog completes, an event with code
                                                // 3010 is posted on the default EventBus for its
                                                // subscribers.
                                                EventBus.getDefault().post(EventMessage<Any>(3010))
                                            }

                                        })
                                    }
                                })
                    }
                })
    }


}
