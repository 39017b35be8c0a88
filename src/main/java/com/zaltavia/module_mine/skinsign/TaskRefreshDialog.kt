/*
 * Shows a bottom sheet for buying refreshNum extra refreshes for the task id at price, with
 * optional use of bountyPrice as a discount. The toggle state and the payable amount are locals
 * shared by the click listeners, and confirm checks them against balance. Confirm then either
 * offers a top-up or posts the purchase. After a successful purchase a second prompt decides
 * whether to stay and broadcast event 3007, or finish the current activity.
 */
package com.zaltavia.module_mine.skinsign

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManagerZb
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbIdAndInvitationBalanceReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.manager.ActivityManager2
import com.zaltavia.frame.common.manager.ArouterNavigator
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_mine.R
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus

object TaskRefreshDialog {
    @SuppressLint("SetTextI18n")
    fun showRefreshDialog(
        context: Context,
        id: String,
        refreshNum: Int,
        price: String,
        bountyPrice: String,
        balance: String
    ) {
        // A new service is created on each call.
        val service =
            RetrofitManagerZb.getInstance().getmRetrofit().create(CommonService::class.java)
        // selected marks whether the discount is applied, and finalPrice holds the amount that
        // confirm compares with balance. Both are changed by the click listeners below.
        var selected = false
        var finalPrice = ""
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle)
        val dialog2 = dialog.create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_zb_task_buy_refresh, null)
        val iv_close: ImageView = view.findViewById(R.id.iv_close)
        val tv_title1: TextView = view.findViewById(R.id.tv_title1)
        val tv_refresh_num: TextView = view.findViewById(R.id.tv_refresh_num)
        val tv_title2: TextView = view.findViewById(R.id.tv_title2)
        val tv_price: TextView = view.findViewById(R.id.tv_price)
        val ll_bounty: LinearLayout = view.findViewById(R.id.ll_bounty)
        val tv_title3: TextView = view.findViewById(R.id.tv_title3)
        val iv_bounty: ImageView = view.findViewById(R.id.iv_bounty)
        val tv_bounty_price: TextView = view.findViewById(R.id.tv_bounty_price)
        val tv_final_price: TextView = view.findViewById(R.id.tv_final_price)
        val tv_confirm: TextView = view.findViewById(R.id.tv_confirm)
        tv_refresh_num.text = "${refreshNum}次"
        tv_price.text = "${price}元"
        finalPrice = "${price.toDouble()}"
        tv_final_price.text = finalPrice
        if (bountyPrice == "0") {
            ll_bounty.visibility = View.GONE
        } else {
            ll_bounty.visibility = View.VISIBLE
            // The discount shown never exceeds the price: price 6 with bountyPrice 10 shows "-6元",
            // and price 6 with bountyPrice 2 shows "-2元".
            if (price.toDouble() <= bountyPrice.toDouble()) {
                tv_bounty_price.text = "-${price}元"
            } else {
                tv_bounty_price.text = "-${bountyPrice}元"
            }
        }
        // Closes only this sheet.
        iv_close.setOnClickListener {
            dialog2.dismiss()
        }
        iv_bounty.setOnClickListener {
            if (selected) {
                selected = false
                Glide.with(context).load(R.mipmap.zb_choice_no).into(iv_bounty)
                // Switching the discount off restores the full price in the same Double form set
                // at start, such as "6.0".
                finalPrice = "${price.toDouble()}"
                tv_final_price.text = finalPrice
            } else {
                selected = true
                Glide.with(context).load(R.mipmap.zb_choice_yes).into(iv_bounty)
                // The discounted amount is clamped at zero: price 6 with bountyPrice 2 gives
                // "4.0", and price 6 with bountyPrice 10 gives "0".
                finalPrice = if (price.toDouble() <= bountyPrice.toDouble()) {
                    "0"
                } else {
                    "${price.toDouble() - bountyPrice.toDouble()}"
                }
                tv_final_price.text = finalPrice
            }
        }
        tv_confirm.setOnClickListener {
            // Equal amounts are allowed: a finalPrice of 4.0 against a balance of 4 proceeds to
            // purchase.
            if (finalPrice.toDouble() > balance.toDouble()) {
                ConfirmDialogs.show(
                    context,
                    "账户余额不足，支付失败",
                    "取消",
                    "去充值",
                    object : ConfirmDialogs.ConfirmCallback {
                        override fun onCancel() {

                        }

                        // Closes this sheet and opens the balance top-up page; cancelling the
                        // prompt keeps the sheet open.
                        override fun onConfirm() {
                            dialog2.dismiss()
                            ArouterNavigator.navigate("/moduleMine/ZbPayBalanceActivity")
                        }
                    })
            } else {
                // The request carries the task id and the discount flag as 1 or 0, matching
                // selected.
                val bodyStr = RetrofitManagerZb.getInstance().getParamsZb(
                    ZbIdAndInvitationBalanceReq(
                        id,
                        if (selected) 1 else 0
                    )
                )
                val body = RequestBody.create(
                    MediaType.get(RetrofitManagerZb.JsonMediaType),
                    bodyStr
                )
                // The signature is the MD5 of the JSON body followed by its length, and is sent
                // alongside that body.
                val postSign = MD5Coder.encode(bodyStr + bodyStr.length)
                service.buyRefreshTimes(postSign, body)
                    .compose(RxAdapter.schedulersTransformer<RespDTO<Any>>())
                    .compose(RxAdapter.exceptionTransformer<RespDTO<Any>>())
                    .subscribe(object : BaseObserver<RespDTO<Any>>() {
                        // Purchase success opens a second prompt, and this sheet stays open until
                        // the user answers it.
                        override fun onNext(t: RespDTO<Any>) {
                            ConfirmDialogs.show(
                                context,
                                "购买成功",
                                "取消",
                                "确定",
                                object : ConfirmDialogs.ConfirmCallback {
                                    // Dismisses the sheet and posts event 3007 so subscribers can
                                    // react, leaving the current screen open.
                                    override fun onCancel() {
                                        dialog2.dismiss()
                                        EventBus.getDefault().post(EventMessage<Any>(3007))
                                    }

                                    // Dismisses the sheet and finishes whichever activity
                                    // ActivityManager2 reports as current.
                                    override fun onConfirm() {
                                        dialog2.dismiss()
                                        ActivityManager2.getInstance().currentActivity().finish()

                                    }

                                })
                        }
                    })
            }
        }
        dialog2.setView(view)
        // Shows the sheet full width at the bottom edge, with decor padding removed and the
        // AnimDefault window animation.
        dialog2.window?.run {
            decorView.setPadding(0, 0, 0, 0)
            attributes = attributes.also {
                it.width = WindowManager.LayoutParams.MATCH_PARENT
                it.height = WindowManager.LayoutParams.WRAP_CONTENT
            }
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.AnimDefault)
        }
        dialog2.setCanceledOnTouchOutside(false)
        // With outside touches and the back key disabled, the sheet closes only through the close
        // button or the prompts' callbacks.
        dialog2.setCancelable(false)
        dialog2.show()
    }
}
