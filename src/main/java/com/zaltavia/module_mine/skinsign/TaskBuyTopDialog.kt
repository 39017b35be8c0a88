/*
 * Shows a bottom sheet for buying a recommendation period of the given duration for a task. The
 * user can switch on invitation balance as a discount before paying from the account balance.
 * showTopDialog builds the view and keeps the toggle state and the payable amount in two local
 * variables that its click listeners share. On confirm it either offers a top-up or sends the
 * purchase request. The sheet sits on top of the caller's dialog mDialog: closing or a successful
 * purchase dismisses both, while the back arrow dismisses only this sheet and replays a slide-in
 * on the caller's layout.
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

object TaskBuyTopDialog {
    /**
     * Created once when the object is first used, and shared by every showTopDialog call.
     */
    val service: CommonService =
        RetrofitManagerZb.getInstance().getmRetrofit().create(CommonService::class.java)


    /**
     * Runs when the back arrow is tapped, sliding the caller's layout ll back in after this sheet
     * is dismissed.
     */
    private fun playSlideAnimation(context: Context, ll: LinearLayout) {
        // 创建动画对象


        val animation = AnimationUtils.
            loadAnimation(context, R.anim.right_in)

        // 设置动画属性
        animation.repeatCount = 0
        // fillAfter keeps ll at the animation's end state instead of snapping back to where it
        // started. Because repeatCount is 0, the repeat mode set below never takes effect.
        animation.fillAfter = true
        animation.isFillEnabled = true
        // 重复时反向播放
        animation.repeatMode = Animation.REVERSE

        // 开始动画
        ll.startAnimation(animation)

        // 监听动画事件
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {

            }
            override fun onAnimationRepeat(animation: Animation?) {

            }
        })
    }


    @SuppressLint("SetTextI18n")
    fun showTopDialog(
        context: Context,
        data: ZbAdUserTaskTopAndRecommendInfoData,
        ll: LinearLayout,
        mDialog: AlertDialog,
        duration: Int,
        price: Number,
        balance: String,
        invite_balance: String
    ) {
        // The click listeners read and change both locals, so they stay in step: selected records
        // whether the bounty discount is applied, and finalPrice is what confirm compares with
        // balance.
        var selected = false
        var finalPrice = ""
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle)
        val dialog2 = dialog.create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_zb_task_buy_top, null)
        val iv_back: ImageView = view.findViewById(R.id.iv_back)
        val iv_close: ImageView = view.findViewById(R.id.iv_close)
        val tv_title1: TextView = view.findViewById(R.id.tv_title1)
        val tv_price: TextView = view.findViewById(R.id.tv_price)
        val ll_bounty: LinearLayout = view.findViewById(R.id.ll_bounty)
        val tv_title2: TextView = view.findViewById(R.id.tv_title2)
        val iv_bounty: ImageView = view.findViewById(R.id.iv_bounty)
        val tv_bounty_price: TextView = view.findViewById(R.id.tv_bounty_price)
        val tv_final_price: TextView = view.findViewById(R.id.tv_final_price)
        val tv_confirm: TextView = view.findViewById(R.id.tv_confirm)
        tv_title1.text = "推荐时长${duration}小时"
        tv_price.text = "${price}元"
        // Starts at the full price written as a Double, so a price of 5 shows as "5.0".
        finalPrice = "${price.toDouble()}"
        tv_final_price.text = finalPrice
        if (invite_balance=="0"){
            ll_bounty.visibility = View.GONE
        }else{
            ll_bounty.visibility = View.VISIBLE
            // The discount shown is capped at the price: price 10 with invite_balance 3 shows
            // "-3元", and price 2 with invite_balance 3 shows "-2元".
            if (price.toDouble() <=invite_balance.toDouble()){
                tv_bounty_price.text = "-${price}元"
            }else{
                tv_bounty_price.text = "-${invite_balance}元"
            }
        }
        iv_back.setOnClickListener {
            dialog2.dismiss()
            playSlideAnimation(context,ll)
        }
        // Closes this sheet and the caller's dialog together, with no animation.
        iv_close.setOnClickListener {
            dialog2.dismiss()
            mDialog.dismiss()
        }
        iv_bounty.setOnClickListener {
            if (selected) {
                selected = false
                Glide.with(context).load(R.mipmap.zb_choice_no).into(iv_bounty)
                // Turning the discount off restores the undiscounted price.
                finalPrice = "$price"
                tv_final_price.text = finalPrice
            } else {
                selected = true
                Glide.with(context).load(R.mipmap.zb_choice_yes).into(iv_bounty)
                // The discount is capped so the amount never goes below zero: price 10 with
                // invite_balance 3 gives "7.0", and price 2 gives "0".
                finalPrice = if (price.toDouble() <= invite_balance.toDouble()){
                    "0"
                }else{
                    "${price.toDouble() - invite_balance.toDouble()}"
                }
                tv_final_price.text = finalPrice
            }

        }
        tv_confirm.setOnClickListener {
            // Pays only when the account balance covers finalPrice. Otherwise a prompt offers a
            // top-up, and cancelling that prompt leaves this sheet open.
            if (finalPrice.toDouble() > balance.toDouble()){
                ConfirmDialogs.show(
                    context,
                    "账户余额不足，支付失败",
                    "取消",
                    "去充值",
                    object : ConfirmDialogs.ConfirmCallback {
                        override fun onCancel() {

                        }

                        override fun onConfirm() {
                            dialog2.dismiss()
                            mDialog.dismiss()
                            ArouterNavigator.navigate("/moduleMine/ZbPayBalanceActivity")
                        }

                    }
                )
            }else{
                // The discount flag is sent as 1 or 0, mirroring selected. The other arguments are
                // passed as fixed values.
                val bodyStr = RetrofitManagerZb.getInstance().getParamsZb(ZbAdUserSaveTopReq(data.task_id,2,duration,if (selected) 1 else 0,1,""))
                val body = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), bodyStr)
                // The signature is the MD5 of the JSON body with its character count appended; a
                // 20-character body is signed as body + "20". It is sent alongside that same body.
                val postSign = MD5Coder.encode(bodyStr + bodyStr.length)
                service.saveTopAndRecommendChoice(postSign, body)
                    .compose(RxAdapter.schedulersTransformer<RespDTO<Any>>())
                    .compose(RxAdapter.exceptionTransformer<RespDTO<Any>>())
                    .subscribe(object : BaseObserver<RespDTO<Any>>() {
                        // Only success is handled here. It closes both dialogs, posts event 3006
                        // for other subscribers and shows a success toast.
                        override fun onNext(t: RespDTO<Any>) {
                            dialog2.dismiss()
                            mDialog.dismiss()
                            EventBus.getDefault().post(EventMessage<Any>(3006))
                            ToastUtil.showToast("推荐设置成功")
                        }
                    })
            }
        }
        dialog2.setView(view)
        // Lays the sheet out at full width along the bottom edge, with the decor padding removed
        // so the layout reaches the screen edges.
        dialog2.window?.run {
            decorView.setPadding(0, 0, 0, 0)
            attributes = attributes.also {
                it.width = WindowManager.LayoutParams.MATCH_PARENT
                it.height = WindowManager.LayoutParams.WRAP_CONTENT
            }
            setGravity(Gravity.BOTTOM)
        }
        dialog2.setCanceledOnTouchOutside(false)
        // With outside touches and the back key disabled, the sheet closes only through its own
        // buttons or a successful purchase.
        dialog2.setCancelable(false)
        dialog2.show()
    }
}
