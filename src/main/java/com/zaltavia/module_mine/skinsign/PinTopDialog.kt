/*
 * Shows a bottom sheet that confirms paying to pin a task on top for a chosen number of hours,
 * with an option to offset the price with invite balance. A captured final price starts at the
 * full price and is recalculated by the bounty toggle. On confirm, the sheet either prompts for
 * recharge when that price exceeds the balance or posts a signed save request. A successful save
 * closes this sheet and the caller's mDialog, posts an EventBus message and shows a toast; Back
 * closes only this sheet and slides the caller's container back in.
 */
package com.zaltavia.module_mine.skinsign

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManagerZb
import com.zaltavia.frame.api.bean.ZbAdUserTaskTopAndRecommendInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbAdUserSaveTopReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.manager.ArouterNavigator
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus

object PinTopDialog {

    /**
     * Created once, when the object is first used, and shared by every sheet this object shows.
     */
    val commonService = RetrofitManagerZb.getInstance().getmRetrofit().create(CommonService::class.java)

    @SuppressLint("SetTextI18n")
    fun showTopDialog(
        context: Context,
        data: ZbAdUserTaskTopAndRecommendInfoData,
        ll: LinearLayout,
        mDialog: AlertDialog,
        choicedDay: Int,
        topPaymentDayPrice: Number,
        balance: String,
        inviteBalance: String
    ) {
        // Per-sheet state read by the click listeners: choiceBr records whether invite balance is
        // applied, and finalPrice is the amount checked against balance on confirm.
        var choiceBr = false
        var finalPrice = ""
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_zb_task_buy_top, null)

        val ivBack = view.findViewById<ImageView>(R.id.iv_back)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val tvTitle1 = view.findViewById<TextView>(R.id.tv_title1)
        val tvPrice = view.findViewById<TextView>(R.id.tv_price)
        val llBounty = view.findViewById<LinearLayout>(R.id.ll_bounty)
        val tvTitle2 = view.findViewById<TextView>(R.id.tv_title2)
        val ivBounty = view.findViewById<ImageView>(R.id.iv_bounty)
        val tvBountyPrice = view.findViewById<TextView>(R.id.tv_bounty_price)
        val tvFinalPrice = view.findViewById<TextView>(R.id.tv_final_price)
        val tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)

        tvTitle1.text = "置顶时长${choicedDay}小时"
        tvPrice.text = "${topPaymentDayPrice}元"
        finalPrice = topPaymentDayPrice.toDouble().toString()
        tvFinalPrice.text = finalPrice

        // The bounty row is hidden only when inviteBalance is exactly the string "0". Otherwise it
        // shows the deduction, capped at the price: price 10 shows "-3元" with invite balance 3 and
        // "-10元" with 15.
        if (inviteBalance == "0") {
            llBounty.visibility = View.GONE
        } else {
            llBounty.visibility = View.VISIBLE
            if (topPaymentDayPrice.toDouble() <= inviteBalance.toDouble()) {
                tvBountyPrice.text = "-${topPaymentDayPrice}元"
            } else {
                tvBountyPrice.text = "-${inviteBalance}元"
            }
        }

        // Closes only this sheet and replays the slide-in on the caller's container, leaving
        // mDialog open.
        ivBack.setOnClickListener {
            dialog.dismiss()
            playSlideIn(context, ll)
        }
        ivClose.setOnClickListener {
            dialog.dismiss()
            mDialog.dismiss()
        }
        // Turning the toggle on sets finalPrice to the price minus invite balance, floored at "0":
        // price 10 gives "7.0" with invite balance 3 and "0" with 15. Turning it off restores the
        // price through toString, so an Int price 10 then shows "10".
        ivBounty.setOnClickListener {
            if (choiceBr) {
                choiceBr = false
                Glide.with(context).load(R.mipmap.zb_choice_no).into(ivBounty)
                finalPrice = topPaymentDayPrice.toString()
                tvFinalPrice.text = finalPrice
            } else {
                choiceBr = true
                Glide.with(context).load(R.mipmap.zb_choice_yes).into(ivBounty)
                finalPrice = if (topPaymentDayPrice.toDouble() <= inviteBalance.toDouble()) {
                    "0"
                } else {
                    (topPaymentDayPrice.toDouble() - inviteBalance.toDouble()).toString()
                }
                tvFinalPrice.text = finalPrice
            }
        }
        tvConfirm.setOnClickListener {
            // Both strings are parsed as doubles; when finalPrice exceeds balance, only the
            // recharge prompt appears and no request is sent.
            if (finalPrice.toDouble() > balance.toDouble()) {
                ConfirmDialogs.show(context, "账户余额不足，支付失败", "取消", "去充值", object : ConfirmDialogs.ConfirmCallback {
                    // Closes both dialogs before navigating to the recharge screen; cancelling the
                    // prompt leaves this sheet open.
                    override fun onConfirm() {
                        dialog.dismiss()
                        mDialog.dismiss()
                        ArouterNavigator.navigate("/moduleMine/ZbPayBalanceActivity")
                    }
                    override fun onCancel() { }
                })
            } else {
                // The fourth argument carries the bounty choice as 1 or 0.
                val saveTopReq = ZbAdUserSaveTopReq(data.task_id, 1, choicedDay, if (choiceBr) 1 else 0, 1, "")
                val content = RetrofitManagerZb.getInstance().getParamsZb(saveTopReq)
                val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), content)
                // The sign value is the MD5 of the JSON content with its character length
                // appended; for example, a 20-character content is hashed as the content followed
                // by "20".
                val mParms = MD5Coder.encode(content + content.length)
                // Only onNext is overridden here, so this code closes the dialogs only after a
                // successful response.
                commonService.saveTopAndRecommendChoice(mParms, body)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<Any>>() {
                        override fun onNext(t: RespDTO<Any>) {
                            dialog.dismiss()
                            mDialog.dismiss()
                            // Posted to the default EventBus after both dialogs are dismissed and
                            // before the toast.
                            EventBus.getDefault().post(EventMessage<Any>(3006))
                            ToastUtil.showToast("置顶设置成功")
                        }
                    })
            }
        }

        dialog.setView(view)
        val window = dialog.window
        window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            val lp = attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = lp
            setGravity(Gravity.BOTTOM)
        }
        // Outside touches and back are ignored, so the sheet closes only through its own buttons.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * 播放 right_in 动画一次
     * @param context 上下文对象
     * @param container 动画容器
     */
    private fun playSlideIn(context: Context, container: LinearLayout) {
        val animation = AnimationUtils.loadAnimation(context, R.anim.right_in)
        // With no repeat, right_in plays forward once and the container ends in place. fillAfter
        // keeps the end frame.
        animation.repeatCount = 0
        animation.fillAfter = true
        animation.isFillEnabled = true
        animation.repeatMode = Animation.REVERSE
        container.startAnimation(animation)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}
        })
    }
}
