/*
 * Shows a member's VIP status page, switches between a share-for-trial card and a paid monthly
 * card, runs expiry countdowns and opens the payment flow. initViews asks the presenter for VIP
 * data. Its callback fills the views, stores vipState, trialSeconds and isTrialActive, wires the
 * buttons, and then either picks a layout through updateVipLayout or starts a countdown to the
 * paid card's expiry. Those fields, along with isFirstShare and isTimerArmed, are shared by the
 * click handlers, the timers and the event-bus callbacks, so each of them acts on the latest
 * values. A finished countdown calls showExpiredDialog, which calls endTrial and leads into
 * launchPay when the dialog is dismissed, while pay and share results arrive as event-bus posts
 * that re-run initViews.
 */
package com.yj.zbsdk.module.zb

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.CountDownTimer
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.yj.zbsdk.R
import com.yj.zbsdk.ZbSdk
import com.yj.zbsdk.listener.CreateOrderListener
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.manager.SdkConfig as ConfigManager
import com.yj.zbsdk.core.dialog.PayDialog
import com.yj.zbsdk.core.dialog.VipOpenTipsDialog
import com.yj.zbsdk.core.dialog.VipOverDueTipsDialog
import com.yj.zbsdk.core.dialog.VipTryRenewTipsDialog
import com.yj.zbsdk.core.imageloader.core.ImageLoader
import com.yj.zbsdk.core.utils.DateUtils2
import com.yj.zbsdk.core.utils.EventBus
import com.yj.zbsdk.core.utils.ToastHelper
import com.yj.zbsdk.core.view.MyImageView
import com.yj.zbsdk.core.view.roundedImageView.RoundedImageView
import com.yj.zbsdk.data.zb_vip.Zb_CreateOrderData
import com.yj.zbsdk.data.zb_vip.Zb_VipData
import com.yj.zbsdk.module.presenter.ZB_VipPresenter

import java.text.SimpleDateFormat
import java.util.Date

//会员与支付页面
class ZB_VipAcceptActivity : BaseActivity() {
    //vip名称
    var vipName = ""
    //vip到期时间
    var expireTime = ""

    //提升的权益
    var profitImprove = ""
    override fun getLayoutId(): Int {
        return R.layout.zb_activity_vip_accept
    }

    /**
     * launch builds an explicit intent for this activity and starts it from whatever context the
     * caller passes in.
     */
    companion object Launcher {
        @JvmStatic
        fun launch(ctx: Context) {
            Intent(
                ctx,
                ZB_VipAcceptActivity::class.java
            ).let {
                ctx.startActivity(it)
            }
        }
    }

    /**
     * Index 0 is the header icon for an ordinary member and index 1 is the one for a VIP;
     * onVipInfo picks the index from is_vip.
     */
    val iconResIds = arrayOf(
        R.mipmap.zb_icon_vip_top_def,
        R.mipmap.zb_icon_vip_top_select_accept
    )
    /**
     * Background colours for boxTools, indexed the same way as iconResIds: 0 for an ordinary
     * member, 1 for a VIP.
     */
    val tabColors = arrayOf(
        Color.parseColor("#005F6C7C"),
        Color.parseColor("#00312A51")
    )

    /**
     * Built lazily, so the presenter is created on the first access from initViews, a click
     * handler or an event callback.
     */
    val presenter by lazy {
        ZB_VipPresenter(this)
    }
    /**
     * Cleared on the first pass through the vipState 0 branch of updateVipLayout, so the share tip
     * box is made visible at most once per activity instance.
     */
    var isFirstShare = true //是否首次显示分享提示
    var isTrialActive = false //月卡会员是否有效
    /**
     * Taken from try_vip.type on each fetch, set to 1 after a successful share and to 2 by
     * endTrial; updateVipLayout, btnTryVip and btnVipPay all branch on it.
     */
    var vipState = 0 // 0=无/试用, 1=试用中, 2=已过期
    var countDownTimer: CountDownTimer? = null
    /**
     * Trial length in seconds. For example, 3600 becomes a CountDownTimer of 3 600 000 ms that
     * ticks once per second.
     */
    var trialSeconds = 0
    /**
     * Set on every fetch and cleared once the trial timer starts, so later taps on the trial tab
     * only relabel the button and do not restart the countdown.
     */
    var isTimerArmed = false

    /**
     * Each call fetches the data again. It runs at start-up and again after the pay and share
     * success events, so every step in the callback has to be safe to repeat.
     */
    override fun initViews() {
        presenter.fetchVipInfo(object : ZB_VipPresenter.VipInfoListener {
            override fun onVipInfo(data: Zb_VipData) {
                // setOnClickListener replaces any earlier listener, so binding again on every
                // fetch does not stack handlers.
                bindClickListeners()
                isTimerArmed = true
                ImageLoader.getInstance()
                    .display(data.head_img, findViewById<RoundedImageView>(R.id.img_head))
                findViewById<TextView>(R.id.tv_title).text = data.name
                findViewById<TextView>(R.id.tv_title_vip).text = data.name
                findViewById<FrameLayout>(R.id.boxBtnVipNomal).visibility =
                    if (data.can_buy) View.VISIBLE else View.GONE

                findViewById<TextView>(R.id.tv_tips).text = data.vip_rule.explain
                findViewById<TextView>(R.id.vip_title).text = data.vip_rule.name
                findViewById<TextView>(R.id.vip_price).text = "${data.vip_rule.real_price} "
                findViewById<TextView>(R.id.vip_old_price).text =
                    "原价：${data.vip_rule.price}元/月"

                profitImprove = data.vip_rule.profit_improve
                vipName = data.vip_rule.name

                findViewById<TextView>(R.id.item_tag).text = data.vip_rule.tag

                findViewById<TextView>(R.id.vip_old_price).paint
                    .apply { flags = Paint.STRIKE_THRU_TEXT_FLAG }
                findViewById<TextView>(R.id.btnCPirce).text = data.vip_rule.real_price
                // The presenter keeps the rule's id and real price for the order it later creates.
                presenter.vipId = data.vip_rule.id
                presenter.amount = data.vip_rule.real_price
                vipState = data.try_vip.type
                trialSeconds = data.try_vip.expire_time
                //普通的
                findViewById<TextView>(R.id.tv_id).text = "会员ID:${data.id}"
                //vip的
                findViewById<TextView>(R.id.tv_id_vip).text = "会员ID:${data.id}"
                findViewById<TextView>(R.id.tv_time_vip).text =
                    "${data.has_vip_info.expire_time} 到期"
                // is_vip is compared as a string. Only "0" counts as an ordinary member, and any
                // other value takes the VIP branch.
                if (data.is_vip == "0") {//普通的
                    isTrialActive = false
                    findViewById<LinearLayout>(R.id.ll_info_nomal).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_info_vip).visibility = View.GONE
                    findViewById<ImageView>(R.id.cat_image_view).setImageResource(iconResIds[0])
                    findViewById<ConstraintLayout>(R.id.boxTools).setBackgroundColor(tabColors[0])

                    //普通的
                    findViewById<TextView>(R.id.tv_id).text = "会员ID:${data.id}"
                    updateVipLayout(true)
                } else {//vip的
                    findViewById<LinearLayout>(R.id.ll_info_nomal).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_info_vip).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.cat_image_view).setImageResource(iconResIds[1])
                    findViewById<ConstraintLayout>(R.id.boxTools).setBackgroundColor(tabColors[1])

                    //vip的
                    findViewById<TextView>(R.id.tv_id_vip).text = "会员ID:${data.id}"
                    findViewById<TextView>(R.id.tv_time_vip).text =
                        "${data.has_vip_info.expire_time} 到期"

                    // Inside the VIP branch, a try type of 1 means the membership is a trial and
                    // gets the trial layout. Any other type is treated as a paid card with a real
                    // expiry.
                    if (vipState == 1) {
                        //试用
                        updateVipLayout(true)
                    } else {
                        //非试用
                        endTrial()
                        // endTrial hides both buttons, disables btnShareVip and clears
                        // isTrialActive, so the flag and visibility are set again after the call.
                        // The disabled btnShareVip then serves only as the countdown label.
                        isTrialActive = true
                        findViewById<TextView>(R.id.btnShareVip).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.btnRenew).visibility = View.VISIBLE
                        var parsedDate: Date? = null
                        try {
                            // The string is parsed in the device's default time zone and locale.
                            // Any exception leaves parsedDate null.
                            parsedDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(
                                data.has_vip_info.expire_time
                            )
                        } catch (e: Exception) {
                            // 解析失败时保持为空
                        }
                        var endStamp = parsedDate?.time

                        // If the expiry string is empty or not in "yyyy-MM-dd HH:mm:ss",
                        // parsedDate stays null and the countdown is skipped.
                        val leftMillis  = (endStamp ?: return) - System.currentTimeMillis()
                        // Cancelling any earlier timer keeps a re-fetch from leaving two timers
                        // writing to the same label.
                        countDownTimer?.cancel()
                        // If the expiry is about 90 000 ms away, the ticks pass roughly 90, 89, …
                        // seconds as strings to DateUtils2.formatTime. If the expiry has already
                        // passed, leftMillis is not positive and Android's CountDownTimer calls
                        // onFinish on start, so the expired dialog opens at once.
                        countDownTimer =
                            object : CountDownTimer(leftMillis, 1000L) {
                                override fun onTick(millisUntilFinished: Long) {
                                    val timeStr = DateUtils2.formatTime(
                                        (millisUntilFinished / 1000).toString(), DateUtils2.TimeFormat.dd天HHmmss
                                    )
                                    findViewById<TextView>(R.id.btnShareVip).text =
                                        "月卡会员截止时间：${timeStr}"
                                }

                                override fun onFinish() {
                                    showExpiredDialog()
                                }
                            }
                        countDownTimer?.start()
                    }
                }
            }
        })
    }

    /**
     * Cancelling the timer here stops later ticks and onFinish from reaching the views of a
     * destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    /**
     * isTrial true selects the trial card and false selects the paid card. The method first hides
     * both selection lines, the share button and the buy box, and then each branch shows again
     * only what its state needs.
     */
    fun updateVipLayout(isTrial: Boolean) {
        findViewById<View>(R.id.viewTryVipLine).visibility = View.GONE
        findViewById<View>(R.id.viewVipLine).visibility = View.GONE
        findViewById<TextView>(R.id.btnShareVip).visibility = View.GONE
        findViewById<FrameLayout>(R.id.boxBtnVipNomal).visibility = View.GONE

        if (isTrial) {
            findViewById<TextView>(R.id.btnRenew).visibility = View.GONE
            findViewById<View>(R.id.viewTryVipLine).visibility = View.VISIBLE
            findViewById<TextView>(R.id.btnShareVip).visibility = View.VISIBLE

            if (vipState == 0) {//初始状态无论是第几次分享都显示，首次提示显示一次
                if (isFirstShare) {
                    findViewById<LinearLayout>(R.id.btnShareVipTips).visibility =
                        View.VISIBLE
                }
                isFirstShare = false
                findViewById<TextView>(R.id.btnShareVip).text = "分享好友，体验一天"
                findViewById<TextView>(R.id.btnShareVip).setOnClickListener(
                    ShareClickListener
                )
                // The button inside the tip box hides the tip and then asks adApi to share; the ?.
                // call skips sharing when adApi is null.
                findViewById<TextView>(R.id.btnShareVip1).setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(view: View) {
                        findViewById<LinearLayout>(R.id.btnShareVipTips).visibility = View.GONE
                        ZbSdk.getInstance().adApi?.onShare()
                    }

                })
                findViewById<LinearLayout>(R.id.btnShareVipTips).setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(view: View) {
                        findViewById<LinearLayout>(R.id.btnShareVipTips).visibility = View.GONE
                    }

                })
            } else if (vipState == 1) {//试用状态 显示对应时间
                // The full trialSeconds is shown right away, so the label is filled before the
                // first tick.
                var timerString = DateUtils2.formatTime(
                    trialSeconds.toString(), DateUtils2.TimeFormat.HHmmss
                )
                findViewById<TextView>(R.id.btnShareVip).text = "体验会员截止时间：${timerString}"

                // When the timer was already started for this fetch, the method stops here. The
                // label keeps the value set above until the running timer's next tick overwrites
                // it.
                if (!isTimerArmed) return

                countDownTimer?.cancel()
                countDownTimer =
                    object : CountDownTimer((trialSeconds * 1000).toLong(), 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                            val timeStr = DateUtils2.formatTime(
                                (millisUntilFinished / 1000).toString(), DateUtils2.TimeFormat.HHmmss
                            )
                            findViewById<TextView>(R.id.btnShareVip).text =
                                "体验会员截止时间：${timeStr}"

                        }

                        override fun onFinish() {
                            showExpiredDialog()
                        }
                    }
                countDownTimer?.start()
                isTimerArmed = false
            } else {
                // Every vipState other than 0 or 1 ends up here. One example is a fetched
                // try_vip.type of 2 for an ordinary member, because that branch always calls
                // updateVipLayout(true).
                showExpiredDialog()
            }
        } else {
            // On the paid card, a running trial (state 1) shows the buy box, and an active paid
            // card shows the countdown label and renew button. Every other case falls back to the
            // buy box.
            findViewById<View>(R.id.viewVipLine).visibility = View.VISIBLE
            if (vipState == 1) {
                findViewById<TextView>(R.id.btnShareVip).visibility = View.GONE
                findViewById<TextView>(R.id.btnRenew).visibility = View.GONE
                findViewById<FrameLayout>(R.id.boxBtnVipNomal).visibility = View.VISIBLE
            } else if (isTrialActive) {
                findViewById<TextView>(R.id.btnShareVip).visibility = View.VISIBLE
                findViewById<TextView>(R.id.btnRenew).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.boxBtnVipNomal).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.btnShareVip).visibility = View.GONE
                findViewById<TextView>(R.id.btnRenew).visibility = View.GONE
                findViewById<FrameLayout>(R.id.boxBtnVipNomal).visibility = View.VISIBLE
            }
        }
    }


    /**
     * endTrial runs right after show() without waiting for the dialog. Only the dismissal leads
     * into payment.
     */
    fun showExpiredDialog() {
        VipOverDueTipsDialog.create(this@ZB_VipAcceptActivity)
            .setDismissCallback(object : VipOverDueTipsDialog.DismissCallback {
                override fun onDismiss() {
                    launchPay()

                }
            })
            .show()

        endTrial()

    }

    /**
     * Puts the page into the ended-trial state. It stops the timer, sets vipState to 2 so the
     * trial tab only shows a toast, selects the paid card with its buy box, and greys out the
     * trial card's text and background.
     */
    fun endTrial() {
        countDownTimer?.cancel()
        vipState = 2
        isTrialActive = false
        findViewById<TextView>(R.id.item_try_tag).visibility = View.GONE
        findViewById<View>(R.id.viewTryVipLine).visibility = View.GONE

        findViewById<View>(R.id.viewVipLine).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.boxBtnVipNomal).visibility = View.VISIBLE
        findViewById<TextView>(R.id.btnShareVip).visibility = View.GONE
        findViewById<TextView>(R.id.btnRenew).visibility = View.GONE
        findViewById<TextView>(R.id.btnShareVip).isEnabled = false

        findViewById<TextView>(R.id.vip_try_profile).setTextColor(Color.parseColor("#8F8F8F"))
        findViewById<TextView>(R.id.vip_try_title).setTextColor(Color.parseColor("#5C5E63"))
        findViewById<TextView>(R.id.vip_try_time).setTextColor(Color.parseColor("#5C5E63"))
        findViewById<TextView>(R.id.vip_try_price).setTextColor(Color.parseColor("#5C5E63"))
        findViewById<TextView>(R.id.vip_try_price_unit).setTextColor(Color.parseColor("#5C5E63"))
        findViewById<LinearLayout>(R.id.llTryVip).setBackgroundResource(R.mipmap.zb_icon_accpet_vip_try_no)

    }

    /**
     * Wires the tab and pay buttons. The trial tab refuses taps once vipState is 2, and the paid
     * tab always switches to the paid layout.
     */
    fun bindClickListeners() {
        findViewById<TextView>(R.id.btnRenew).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                launchPay()
            }
        })
        findViewById<FrameLayout>(R.id.btnTryVip).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (vipState == 2) {
                    ToastHelper.getInstance().show("您的体验会员已结束！")
                    return
                }
                updateVipLayout(true)
            }

        })
        findViewById<FrameLayout>(R.id.btnVip).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                updateVipLayout(false)
            }

        })
        findViewById<TextView>(R.id.btnVipPay).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // During a trial, paying first shows a renew tips dialog, and only its onRenew
                // callback opens payment. In every other state the tap opens payment directly.
                if (vipState == 1) {
                    VipTryRenewTipsDialog.create(this@ZB_VipAcceptActivity)
                        .setRenewCallback(object : VipTryRenewTipsDialog.RenewCallback {
                            override fun onRenew() {
                                launchPay()
                            }
                        }).show()
                } else {
                    launchPay()
                }
            }
        })
    }

    /**
     * Subscribes to the pay and share events and makes the back button finish the activity.
     */
    override fun initListeners() {
        registerEventListeners()
        findViewById<MyImageView>(R.id.btn_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }

        })
    }


    /**
     * Starts a specific app's launcher activity through an explicit ComponentName with
     * FLAG_ACTIVITY_NEW_TASK. If that activity is not installed, the ActivityNotFoundException is
     * caught and a toast asks the user to install the app.
     */
    fun openWeChat(context: Context) {
        try {
            // 打开微信主界面
            val intent = Intent("android.intent.action.MAIN")
            val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setComponent(cmp)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastHelper.getInstance().show("检查到您手机没有安装微信，请安装后使用该功能")
        }
    }

    /**
     * An order is created only from the pay dialog's onPay callback. The returned order data gets
     * payType 1 and the stored user token before it is handed to taskApi, and the ?. call skips
     * the hand-off when taskApi is null.
     */
    private fun launchPay() {
        PayDialog.create(this@ZB_VipAcceptActivity)
            .setPayAction { }
            .setPayCallback(object : PayDialog.PayCallback {
                override fun onPay() {
                    presenter.createOrder("3", object : CreateOrderListener {
                        override fun onfinish(data: Zb_CreateOrderData) {
                            data.payType = 1
                            data.token = ConfigManager.getInstance().userToken
                            // Kept for the ZB_PAY_REFRESH_KEY handler, which shows this value in
                            // its success dialog.
                            expireTime = data.expire_time
                            ZbSdk.getInstance().taskApi?.onfinish(data)
                        }
                    })
                }

            }).show()
    }

    /**
     * A singleton listener that holds no reference to the activity. Each tap asks adApi to share,
     * and nothing happens when adApi is null.
     */
    private object ShareClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            ZbSdk.getInstance().adApi?.onShare()

        }
    }


    /**
     * Both subscriptions are tied to this activity through bind. Pay success refreshes the page,
     * and share success grants a trial before refreshing it.
     */
    fun registerEventListeners() {
        //购买成功回调
        EventBus.getInstance()
            .subscribe("ZB_PAY_REFRESH_KEY", "", object : EventBus.EventListener<String> {
                override fun onEvent(value: String) {
                    // Events that arrive while the activity is finishing are ignored, so no views
                    // are updated and no dialogs are shown then.
                    if (isFinishing) return
                    // Fetches the page again so it shows the new membership, then tells the task
                    // details screen to refresh.
                    initViews()
                    EventBus.getInstance()
                        .post("ZB_TASK_DETAILS_REFRESH_KEY", "")
                    // Uses the expireTime stored by launchPay's order callback. If no order
                    // callback has run yet, it is still the empty default.
                    VipOpenTipsDialog.create(this@ZB_VipAcceptActivity)
                        .setExpireTime(expireTime)
                        .setDismissCallback(object : VipOverDueTipsDialog.DismissCallback {
                            override fun onDismiss() {

                            }
                        })
                        .show()
                }

            })
            .bind(this@ZB_VipAcceptActivity)
        //分享成功回调
        EventBus.getInstance()
            .subscribe("ZB_SHARE_TRY_VIP_REFRESH_KEY", "", object : EventBus.EventListener<String> {
                override fun onEvent(value: String) {
                    if (isFinishing) return
                    // Asks the presenter for the new trial length before anything changes. The
                    // page only updates once onExpireTime delivers it.
                    presenter.fetchExpireTime(object :
                        ZB_VipPresenter.ExpireTimeCallback {
                        override fun onExpireTime(expireTime: Int) {
                            EventBus.getInstance()
                                .post("ZB_TASK_DETAILS_REFRESH_KEY", "")
                            trialSeconds = expireTime
                            vipState = 1
                            // With vipState now 1, this call starts the trial timer if
                            // isTimerArmed is still set from the last fetch, or else only relabels
                            // the share button.
                            updateVipLayout(true)
                            // The fetch that follows sets isTimerArmed again and applies the
                            // server's try state, so the layout and timer may be set up a second
                            // time from fetched values.
                            initViews()
                            // The success dialog is given the new trial length in seconds.
                            VipOpenTipsDialog.create(this@ZB_VipAcceptActivity)
                                .setTrialSeconds(trialSeconds)
                                .setDismissCallback(object : VipOverDueTipsDialog.DismissCallback {
                                    override fun onDismiss() {

                                    }
                                })
                                .show()
                        }
                    })
                }

            })
            .bind(this@ZB_VipAcceptActivity)

    }

    // 页面使用自定义的顶部栏
    override fun isToolbarVisible(): Boolean {
        return false
    }

}
