/*
 * Builds and shows a bottom-anchored dialog for buying a paid recommendation on a task, either
 * started immediately or scheduled by start time and repeat choice. show() resets the singleton's
 * shared fields, inflates the layout, wires listeners, then calls bindDialogState, which installs
 * the immediate/scheduled toggle and replaces the confirm listeners according to data.has and
 * data.info.status. The scheduled path posts a save or pause request signed with MD5 of the JSON
 * body plus its length, and on success posts EventBus code 3006; a pause re-runs bindDialogState
 * with the server's returned data. The immediate path makes no request here: it animates the main
 * layout and hands hours, cost and balances to TaskBuyTopDialog. All state lives in object fields,
 * so two open dialogs would share and overwrite it.
 */
package com.zaltavia.module_mine.skinsign

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.FrameLayout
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
import com.zaltavia.frame.api.dto.ZbIdAndTypeReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_mine.R
import com.zaltavia.utils.DateUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.timerPick.TimePickerUtils

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 推荐设置对话框
 */
object RecommendDialog {

    /**
     * Created once when the object is first used and shared by every dialog; it carries both the
     * save and the stop requests below.
     */
    val commonService = RetrofitManagerZb.getInstance().getmRetrofit().create(CommonService::class.java)

    /**
     * True while the immediate mode is displayed, false in scheduled mode; set by show(), the mode
     * toggles and bindDialogState.
     */
    var nowSelected = true
    /**
     * Decides both the picker format for the start time and the repeat code sent on save (3 when
     * true, 2 when false); set from info.repeat when an existing setup is bound.
     */
    var repeatEnabled = true
    /**
     * Holds the character count of the immediate-duration field, not the hours; confirm handlers
     * only test it against zero and parse the field text for the real value, so "24" gives 2.
     */
    var nowDuration = 0
    /**
     * Same character-count rule for the scheduled-duration field; also updated when
     * bindDialogState fills the field with the saved hours.
     */
    var timingDuration = 0

    /**
     * Tip text shown while the immediate mode is selected.
     */
    val defaultTip = "提示：\n1.推荐成功后未到期前可以续期，时间自动累加\n2.任务中途暂停，推荐时间不暂停\n3.提前下架或任务提前完成，剩余推荐时间不会保留也不会返还余额，请合理设置时长"
    /**
     * Tip text for scheduled mode; it repeats the default points and adds two about daily charging
     * and cancelling a schedule.
     */
    val activeTip = "提示：\n1.推荐成功后未到期前可以续期，时间自动累加\n2.任务中途暂停，推荐时间不暂停\n3.提前下架或任务提前完成，剩余推荐时间不会保留也不会返还余额，请合理设置时长\n4.设置定时推荐后，每天开始时间扣费，余额不足将不会开启推荐，请确保账户余额足够\n5.设置定时推荐后，可随时取消，取消后次日生效，当天已开始的推荐不能取消，未开始的可以取消"

    /**
     * 显示推荐对话框
     */
    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    fun show(context: Context, data: ZbAdUserTaskTopAndRecommendInfoData) {
        // The fields persist from any earlier dialog, so they are reset first; otherwise leftover
        // counts would satisfy the zero checks before the user types anything.
        nowSelected = true
        repeatEnabled = true
        nowDuration = 0
        timingDuration = 0

        // Created without content; the inflated view is attached only after all listeners and the
        // initial state are bound.
        val alertDialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        // Inflated with no parent, so its size comes from the window attributes set further down
        // rather than from layout params.
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_zb_task_setting_recommend, null)

        val llMain = inflate.findViewById<LinearLayout>(R.id.ll)
        val ivClose = inflate.findViewById<ImageView>(R.id.iv_close)
        val ivNow = inflate.findViewById<ImageView>(R.id.iv_now)
        val ivTiming = inflate.findViewById<ImageView>(R.id.iv_timing)
        val llTiming = inflate.findViewById<LinearLayout>(R.id.ll_timing)
        val viewClick = inflate.findViewById<View>(R.id.view_click)
        val ivRepeat1 = inflate.findViewById<ImageView>(R.id.iv_repeat1)
        val ivRepeat2 = inflate.findViewById<ImageView>(R.id.iv_repeat2)
        val flStartTime = inflate.findViewById<FrameLayout>(R.id.fl_start_time)
        val tvStartTime = inflate.findViewById<TextView>(R.id.tv_start_time)
        val etRecommendDuration1 = inflate.findViewById<EditText>(R.id.et_recommend_duration1)
        val etRecommendDuration2 = inflate.findViewById<EditText>(R.id.et_recommend_duration2)
        val tvUnitPrice = inflate.findViewById<TextView>(R.id.tv_unit_price)
        val tvRecommendSumAmount1 = inflate.findViewById<TextView>(R.id.tv_recommend_sum_amount1)
        val tvRecommendSumAmount2 = inflate.findViewById<TextView>(R.id.tv_recommend_sum_amount2)
        val tvTips = inflate.findViewById<TextView>(R.id.tv_tips)
        val tvNowConfirm = inflate.findViewById<TextView>(R.id.tv_now_confirm)
        val tvTimingConfirm = inflate.findViewById<TextView>(R.id.tv_timing_confirm)

        // Cancelling is disabled at the end of show(), so this button is one of the few ways the
        // dialog closes.
        ivClose.setOnClickListener {
            alertDialog.dismiss()
        }

        // Turning repeat on clears the start time because the picker format changes with the mode;
        // a full date picked earlier would otherwise be sent as a daily time.
        ivRepeat1.setOnClickListener {
            Glide.with(context).load(R.mipmap.zb_choice_yes).into(ivRepeat1)
            Glide.with(context).load(R.mipmap.zb_choice_no).into(ivRepeat2)
            tvStartTime.text = ""
            repeatEnabled = true
        }

        // Turning repeat off clears the start time for the same reason, since a time-only value
        // lacks the date a one-off start needs.
        ivRepeat2.setOnClickListener {
            Glide.with(context).load(R.mipmap.zb_choice_no).into(ivRepeat1)
            Glide.with(context).load(R.mipmap.zb_choice_yes).into(ivRepeat2)
            tvStartTime.text = ""
            repeatEnabled = false
        }

        // A fresh picker is built on each tap; with repeat on it yields a time of day like
        // "08:30", with repeat off a full "yyyy-MM-dd HH:mm" value, and the picker flag differs
        // accordingly.
        flStartTime.setOnClickListener {
            val tp = TimePickerUtils(context)
            if (repeatEnabled) {
                tp.initTimePickerView("", false) { date, _ ->
                    tvStartTime.text = DateUtils.dateToString(date, "HH:mm")
                }
            } else {
                tp.initTimePickerView("", true) { date, _ ->
                    tvStartTime.text = DateUtils.dateToString(date, "yyyy-MM-dd HH:mm")
                }
            }
            tp.showTimerPickerView()
        }

        // Recomputes the immediate cost on every edit with BigDecimal to avoid floating-point
        // rounding; for example "12" with price "1.5" shows 12 × 1.5 = "18.0", and an emptied
        // field shows "0".
        etRecommendDuration1.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                nowDuration = s?.length ?: 0
                if (nowDuration != 0) {
                    tvRecommendSumAmount1.text = (s.toString().toInt().toBigDecimal() * data.price.toBigDecimal()).toPlainString()
                } else {
                    tvRecommendSumAmount1.text = "0"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Same cost calculation for the scheduled-duration field; it also fires when
        // bindDialogState prefills the field, keeping timingDuration and the total in step with
        // saved data.
        etRecommendDuration2.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                timingDuration = s?.length ?: 0
                if (timingDuration != 0) {
                    tvRecommendSumAmount2.text = (s.toString().toInt().toBigDecimal() * data.price.toBigDecimal()).toPlainString()
                } else {
                    tvRecommendSumAmount2.text = "0"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // When data.has is true, this stays the immediate confirm after the user switches to
        // immediate mode; otherwise bindDialogState replaces it with an identical listener.
        tvNowConfirm.setOnClickListener {
            if (nowDuration == 0) {
                ToastUtil.showToast("请输入推荐时长")
                return@setOnClickListener
            }
            // Hours are parsed from the field text and the cost is hours × unit price; balance and
            // invite balance are passed through as strings.
            startLayoutAnimation(
                context, data,
                llMain, alertDialog,
                etRecommendDuration1.text.toString().toInt(),
                etRecommendDuration1.text.toString().toInt().toBigDecimal() * data.price.toBigDecimal(),
                data.balance,
                data.invite_balance
            )
        }

        // The overlay is made visible only in scheduled mode while status is 1, so it catches taps
        // meant for the locked inputs and asks the user to pause first.
        viewClick.setOnClickListener {
            ToastUtil.showToast("请暂停后再修改！")
        }

        // Status 1 locks the scheduled inputs and turns the confirm button into a pause button; if
        // data.has is true, bindDialogState later replaces this listener with its own copy.
        if (data.info.status == 1) {
            ivRepeat1.isClickable = false
            ivRepeat2.isClickable = false
            flStartTime.isClickable = false
            etRecommendDuration1.visibility = View.GONE
            etRecommendDuration2.visibility = View.VISIBLE
            etRecommendDuration2.isFocusable = false
            etRecommendDuration2.isFocusableInTouchMode = false
            etRecommendDuration2.isFocusable = false
            tvRecommendSumAmount1.visibility = View.GONE
            tvRecommendSumAmount2.visibility = View.VISIBLE
            tvTimingConfirm.text = "暂停"

            // Pausing goes through a confirmation dialog first; cancelling it leaves everything
            // untouched.
            tvTimingConfirm.setOnClickListener {
                ConfirmDialogs.show(
                    context, "是否暂停推荐？", "取消", "确定",
                    object : ConfirmDialogs.ConfirmCallback {
                        override fun onCancel() {

                        }

                        override fun onConfirm() {
                            // The stop request carries only the task id and the fixed type 2,
                            // serialised to JSON by getParamsZb.
                            val paramsZb = RetrofitManagerZb.getInstance().getParamsZb(
                                ZbIdAndTypeReq(
                                    data.task_id,
                                    2
                                )
                            )
                            val body = RequestBody.create(
                                MediaType.get(RetrofitManagerZb.JsonMediaType),
                                paramsZb
                            )
                            // The signature is the MD5 of the JSON string followed by its decimal
                            // length; a 57-character body is hashed as body + "57".
                            val sign = MD5Coder.encode(paramsZb + paramsZb.length)
                            // Threading and error mapping come from the two RxAdapter
                            // transformers, and only onNext is overridden, so failures are left to
                            // BaseObserver.
                            commonService.stopTopAndRecommendTask(sign, body)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object : BaseObserver<RespDTO<ZbAdUserTaskTopAndRecommendInfoData>>() {
                                    override fun onNext(t: RespDTO<ZbAdUserTaskTopAndRecommendInfoData>) {
                                        // After a successful pause the dialog stays open: other
                                        // listeners get code 3006, then the same views are rebound
                                        // with the server's data, which can unlock the inputs if
                                        // the returned status is no longer 1.
                                        org.greenrobot.eventbus.EventBus.getDefault().post(EventMessage<Any>(3006))
                                        bindDialogState(context, alertDialog, inflate, t.data)
                                        ToastUtil.showToast("推荐已暂停")
                                    }
                                })
                        }

                    }
                )

            }
        } else {
            // Any other status leaves the scheduled controls editable and the confirm button saves
            // the settings.
            ivRepeat1.isClickable = true
            ivRepeat2.isClickable = true
            flStartTime.isClickable = true
            etRecommendDuration1.visibility = View.GONE
            etRecommendDuration2.visibility = View.VISIBLE
            etRecommendDuration2.isClickable = true
            etRecommendDuration2.isFocusableInTouchMode = true
            etRecommendDuration2.isFocusable = true
            tvRecommendSumAmount1.visibility = View.GONE
            tvRecommendSumAmount2.visibility = View.VISIBLE
            tvTimingConfirm.text = "确定"

            tvTimingConfirm.setOnClickListener {
                // Checks run in order: a start time is required first, then a non-empty duration;
                // only when both pass is a request sent.
                when {
                    TextUtils.isEmpty(tvStartTime.text) -> ToastUtil.showToast("请选择推荐开始时间")
                    timingDuration == 0 -> ToastUtil.showToast("请输入推荐时长")
                    else -> {
                        // The save request carries the task id, type 2, the parsed hours, a fixed
                        // 0, the repeat code and the start time exactly as displayed, so its
                        // format follows the repeat mode.
                        val paramsZb = RetrofitManagerZb.getInstance().getParamsZb(
                            ZbAdUserSaveTopReq(
                                data.task_id,
                                2,
                                etRecommendDuration2.text.toString().toInt(),
                                0,
                                if (repeatEnabled) 3 else 2,
                                tvStartTime.text.toString()
                            )
                        )
                        val body = RequestBody.create(
                            MediaType.get(RetrofitManagerZb.JsonMediaType),
                            paramsZb
                        )
                        // Same signing scheme as the stop request: MD5 of the JSON body with its
                        // length appended.
                        val sign = MD5Coder.encode(paramsZb + paramsZb.length)
                        commonService.saveTopAndRecommendChoice(sign, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<Any>>() {
                                override fun onNext(t: RespDTO<Any>) {
                                    // Only a successful save closes the dialog, before
                                    // broadcasting code 3006 and confirming with a toast.
                                    alertDialog.dismiss()
                                    org.greenrobot.eventbus.EventBus.getDefault().post(EventMessage<Any>(3006))
                                    ToastUtil.showToast("推荐设置成功")
                                }
                            })
                    }
                }
            }
        }
        // Must run before the dialog is shown: it installs the only immediate/scheduled toggle
        // listeners, sets the starting mode and overrides the confirm listeners wired above.
        bindDialogState(context, alertDialog, inflate, data)
        alertDialog.setView(inflate)
        // Full width, content height and zero decor padding make the dialog sit flush along the
        // bottom edge with the slide style animation.
        alertDialog.window?.let {
            it.decorView.setPadding(0, 0, 0, 0)
            val layoutParams = it.attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes = layoutParams
            it.setGravity(Gravity.BOTTOM)
            it.setWindowAnimations(R.style.AnimDefault)
        }

        // Detects the soft keyboard on every layout pass; the listener is never removed, so it
        // keeps running while the view stays attached.
        inflate.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val r = Rect()
                (context as Activity).window?.decorView?.getWindowVisibleDisplayFrame(r)
                val screenHeight = (context as Activity).window?.decorView?.rootView?.height
                // Compares the root view height with the bottom of the visible frame; for example
                // a 2400 px root with r.bottom 1600 gives 800, meaning something such as the
                // keyboard covers the lower part.
                val heightDifference = screenHeight?.minus(r.bottom)
                // Any non-zero gap, and also a null height since null != 0, centres the dialog so
                // the inputs stay visible; a zero gap returns it to the bottom.
                if (heightDifference != 0) {
                    alertDialog.window?.apply {
                        setGravity(Gravity.CENTER)
                    }
                } else {
                    alertDialog.window?.apply {
                        setGravity(Gravity.BOTTOM)
                    }
                }

            }
        })
        // Back presses and outside taps are ignored, leaving closing to the close button and the
        // code paths that call dismiss.
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.setCancelable(false)
        alertDialog.show()
    }

    /**
     * Applies the dialog's mode and listeners from a data snapshot; it is called once from show()
     * and again after each successful pause with the server's fresh data.
     */
    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    private fun bindDialogState(
        context: Context, alertDialog: AlertDialog,
        inflate: View,
        data: ZbAdUserTaskTopAndRecommendInfoData
    ) {
        // Views are looked up again from the same inflated tree, so each call rewires the existing
        // widgets; setOnClickListener replaces rather than adds listeners.
        val llMain = inflate.findViewById<LinearLayout>(R.id.ll)
        val ivClose = inflate.findViewById<ImageView>(R.id.iv_close)
        val ivNow = inflate.findViewById<ImageView>(R.id.iv_now)
        val ivTiming = inflate.findViewById<ImageView>(R.id.iv_timing)
        val llTiming = inflate.findViewById<LinearLayout>(R.id.ll_timing)
        val viewClick = inflate.findViewById<View>(R.id.view_click)
        val ivRepeat1 = inflate.findViewById<ImageView>(R.id.iv_repeat1)
        val ivRepeat2 = inflate.findViewById<ImageView>(R.id.iv_repeat2)
        val flStartTime = inflate.findViewById<FrameLayout>(R.id.fl_start_time)
        val tvStartTime = inflate.findViewById<TextView>(R.id.tv_start_time)
        val etRecommendDuration1 = inflate.findViewById<EditText>(R.id.et_recommend_duration1)
        val etRecommendDuration2 = inflate.findViewById<EditText>(R.id.et_recommend_duration2)
        val tvUnitPrice = inflate.findViewById<TextView>(R.id.tv_unit_price)
        val tvRecommendSumAmount1 = inflate.findViewById<TextView>(R.id.tv_recommend_sum_amount1)
        val tvRecommendSumAmount2 = inflate.findViewById<TextView>(R.id.tv_recommend_sum_amount2)
        val tvTips = inflate.findViewById<TextView>(R.id.tv_tips)
        val tvNowConfirm = inflate.findViewById<TextView>(R.id.tv_now_confirm)
        val tvTimingConfirm = inflate.findViewById<TextView>(R.id.tv_timing_confirm)

        // Switching to immediate mode hides the scheduled block, the lock overlay and the
        // scheduled button, and shows the immediate duration field and total.
        ivNow.setOnClickListener {
            Glide.with(context).load(R.mipmap.zb_choice_yes).into(ivNow)
            Glide.with(context).load(R.mipmap.zb_choice_no).into(ivTiming)
            llTiming.visibility = View.GONE
            viewClick.visibility = View.GONE
            tvNowConfirm.visibility = View.VISIBLE
            tvTimingConfirm.visibility = View.GONE
            tvTips.text = defaultTip
            nowSelected = true
            etRecommendDuration1.visibility = View.VISIBLE
            etRecommendDuration2.visibility = View.GONE
            tvRecommendSumAmount1.visibility = View.VISIBLE
            tvRecommendSumAmount2.visibility = View.GONE
        }

        // Switching to scheduled mode locks or unlocks the duration field by the status in the
        // data this call received, and shows the overlay only while locked.
        ivTiming.setOnClickListener {
            Glide.with(context).load(R.mipmap.zb_choice_no).into(ivNow)
            Glide.with(context).load(R.mipmap.zb_choice_yes).into(ivTiming)
            llTiming.visibility = View.VISIBLE
            tvNowConfirm.visibility = View.GONE
            tvTimingConfirm.visibility = View.VISIBLE
            tvTips.text = activeTip
            nowSelected = false
            if (data.info.status == 1) {
                etRecommendDuration1.visibility = View.GONE
                etRecommendDuration2.visibility = View.VISIBLE
                etRecommendDuration2.isClickable = false
                etRecommendDuration2.isFocusableInTouchMode = false
                etRecommendDuration2.isFocusable = false
                viewClick.visibility = View.VISIBLE
            } else {
                etRecommendDuration1.visibility = View.GONE
                etRecommendDuration2.visibility = View.VISIBLE
                etRecommendDuration2.isClickable = true
                etRecommendDuration2.isFocusableInTouchMode = true
                etRecommendDuration2.isFocusable = true
                viewClick.visibility = View.GONE
            }
            tvRecommendSumAmount1.visibility = View.GONE
            tvRecommendSumAmount2.visibility = View.VISIBLE
        }

        // An existing setup puts the dialog straight into scheduled mode, prefilled from
        // data.info; without one, the immediate mode is shown by default.
        if (data.has) {
            Glide.with(context).load(R.mipmap.zb_choice_no).into(ivNow)
            Glide.with(context).load(R.mipmap.zb_choice_yes).into(ivTiming)
            llTiming.visibility = View.VISIBLE
            tvTips.text = activeTip
            nowSelected = false
            tvNowConfirm.visibility = View.GONE
            tvTimingConfirm.visibility = View.VISIBLE
            val repeat: Boolean
            // The repeat choice follows info.repeat == 1; the local flag is then copied into the
            // shared field that the picker and save request read.
            data.info.let { info ->
                if (info.repeat == 1) {
                    Glide.with(context).load(R.mipmap.zb_choice_yes).into(ivRepeat1)
                    Glide.with(context).load(R.mipmap.zb_choice_no).into(ivRepeat2)
                    repeat = true
                } else {
                    Glide.with(context).load(R.mipmap.zb_choice_no).into(ivRepeat1)
                    Glide.with(context).load(R.mipmap.zb_choice_yes).into(ivRepeat2)
                    repeat = false
                }

                repeatEnabled = repeat
                // The stored start time is shown as the server sent it, so saving again unchanged
                // resends the same string.
                tvStartTime.text = info.start_time
                // setText triggers the scheduled-duration watcher, so timingDuration becomes the
                // text length (hour 3 gives "3", length 1) and the total is recomputed; the saved
                // setup therefore passes the zero check without typing.
                etRecommendDuration2.setText(info.hour.toString())
                // Unit price text is the price string with the per-hour suffix appended, for
                // example "1.5元/小时".
                tvUnitPrice.text = data.price + "元/小时"
                // Sets the same product the watcher just computed, price × saved hours, using
                // BigDecimal.
                tvRecommendSumAmount2.text = (data.price.toBigDecimal() * data.info.hour.toBigDecimal()).toPlainString()
                tvRecommendSumAmount1.visibility = View.GONE
                tvRecommendSumAmount2.visibility = View.VISIBLE

                // While status is 1 the repeat options, start time and duration are locked, the
                // overlay intercepts taps and the confirm button pauses instead of saving.
                if (info.status == 1) {
                    ivRepeat1.isClickable = false
                    ivRepeat2.isClickable = false
                    flStartTime.isClickable = false

                    etRecommendDuration1.visibility = View.GONE
                    etRecommendDuration2.visibility = View.VISIBLE
                    etRecommendDuration2.isClickable = false
                    etRecommendDuration2.isFocusableInTouchMode = false
                    etRecommendDuration2.isFocusable = false
                    viewClick.visibility = View.VISIBLE
                    tvTimingConfirm.text = "暂停"

                    // Same pause flow as in show(); success calls this method again with the
                    // returned data, which redraws the state in place.
                    tvTimingConfirm.setOnClickListener {
                        ConfirmDialogs.show(
                            context, "是否暂停推荐？", "取消", "确定",
                            object : ConfirmDialogs.ConfirmCallback {
                                override fun onCancel() {

                                }

                                override fun onConfirm() {
                                    val paramsZb = RetrofitManagerZb.getInstance().getParamsZb(
                                        ZbIdAndTypeReq(
                                            data.task_id,
                                            2
                                        )
                                    )
                                    val body = RequestBody.create(
                                        MediaType.get(RetrofitManagerZb.JsonMediaType),
                                        paramsZb
                                    )
                                    val sign = MD5Coder.encode(paramsZb + paramsZb.length)
                                    commonService.stopTopAndRecommendTask(sign, body)
                                        .compose(RxAdapter.schedulersTransformer())
                                        .compose(RxAdapter.exceptionTransformer())
                                        .subscribe(object :
                                            BaseObserver<RespDTO<ZbAdUserTaskTopAndRecommendInfoData>>() {
                                            override fun onNext(t: RespDTO<ZbAdUserTaskTopAndRecommendInfoData>) {
                                                org.greenrobot.eventbus.EventBus.getDefault().post(EventMessage<Any>(3006))
                                                bindDialogState(
                                                    context,
                                                    alertDialog,
                                                    inflate,
                                                    t.data
                                                )
                                                ToastUtil.showToast("推荐已暂停")
                                            }
                                        })
                                }

                            }
                        )

                    }
                } else {
                    // Any other status re-enables editing, so the stored setup can be changed and
                    // saved again.
                    ivRepeat1.isClickable = true
                    ivRepeat2.isClickable = true
                    flStartTime.isClickable = true

                    etRecommendDuration1.visibility = View.GONE
                    etRecommendDuration2.visibility = View.VISIBLE
                    etRecommendDuration2.isClickable = true
                    etRecommendDuration2.isFocusableInTouchMode = true
                    etRecommendDuration2.isFocusable = true
                    viewClick.visibility = View.GONE
                    tvTimingConfirm.text = "确定"

                    // Same validation and save request as in show(), reading the prefilled or
                    // edited field values at the moment of the tap.
                    tvTimingConfirm.setOnClickListener {
                        when {
                            TextUtils.isEmpty(tvStartTime.text) -> ToastUtil.showToast("请选择推荐开始时间")
                            timingDuration == 0 -> ToastUtil.showToast("请输入推荐时长")
                            else -> {
                                val paramsZb = RetrofitManagerZb.getInstance().getParamsZb(
                                    ZbAdUserSaveTopReq(
                                        data.task_id,
                                        2,
                                        etRecommendDuration2.text.toString().toInt(),
                                        0,
                                        if (repeatEnabled) 3 else 2,
                                        tvStartTime.text.toString()
                                    )
                                )
                                val body = RequestBody.create(
                                    MediaType.get(RetrofitManagerZb.JsonMediaType),
                                    paramsZb
                                )
                                val sign = MD5Coder.encode(paramsZb + paramsZb.length)
                                commonService.saveTopAndRecommendChoice(sign, body)
                                    .compose(RxAdapter.schedulersTransformer())
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object : BaseObserver<RespDTO<Any>>() {
                                        override fun onNext(t: RespDTO<Any>) {
                                            alertDialog.dismiss()
                                            org.greenrobot.eventbus.EventBus.getDefault().post(EventMessage<Any>(3006))
                                            ToastUtil.showToast("推荐设置成功")
                                        }
                                    })
                            }
                        }
                    }
                }
            }
        } else {
            // No existing setup: immediate mode is selected and the scheduled block and overlay
            // stay hidden until the user picks scheduled mode.
            Glide.with(context).load(R.mipmap.zb_choice_yes).into(ivNow)
            Glide.with(context).load(R.mipmap.zb_choice_no).into(ivTiming)
            llTiming.visibility = View.GONE
            viewClick.visibility = View.GONE
            tvTips.text = defaultTip
            nowSelected = true
            etRecommendDuration1.visibility = View.VISIBLE
            etRecommendDuration2.visibility = View.GONE
            tvRecommendSumAmount1.visibility = View.VISIBLE
            tvRecommendSumAmount2.visibility = View.GONE
            tvNowConfirm.visibility = View.VISIBLE
            tvTimingConfirm.visibility = View.GONE
            tvNowConfirm.text = "确定"
            // The unit price is set here as well, so it shows in both branches.
            tvUnitPrice.text = data.price + "元/小时"

            // Replaces the immediate confirm listener from show() with the same check and
            // hand-off, bound to this call's data.
            tvNowConfirm.setOnClickListener {
                if (nowDuration == 0) {
                    ToastUtil.showToast("请输入推荐时长")
                    return@setOnClickListener
                }
                startLayoutAnimation(
                    context, data,
                    llMain, alertDialog,
                    etRecommendDuration1.text.toString().toInt(),
                    etRecommendDuration1.text.toString().toInt().toBigDecimal() * data.price.toBigDecimal(),
                    data.balance,
                    data.invite_balance
                )
            }
        }
    }

    /**
     * 播放 left_out 动画，结束后显示 TaskBuyTopDialog
     */
    private fun startLayoutAnimation(
        context: Context, data: ZbAdUserTaskTopAndRecommendInfoData,
        llMain: LinearLayout,
        alertDialog: AlertDialog,
        hours: Int,
        recommendSumAmount: Number,
        amount: String,
        inviteBlance: String
    ) {
        // A repeat count of 1 with REVERSE plays left_out forward and then backwards, so llMain
        // ends back where it started; fillAfter keeps the final transform applied.
        val animation = AnimationUtils.loadAnimation(context, R.anim.left_out)
        animation.repeatCount = 1
        animation.fillAfter = true
        animation.isFillEnabled = true
        animation.repeatMode = Animation.REVERSE
        llMain.startAnimation(animation)
        // onAnimationEnd fires only after both the forward and reversed passes finish, so the
        // hand-off waits for the whole animation.
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(p0: Animation?) {

            }

            override fun onAnimationEnd(p0: Animation?) {
                // The dialog is not dismissed here; its layout and the AlertDialog itself are
                // passed along with the hours, the cost and the two balance strings.
                TaskBuyTopDialog.showTopDialog(
                    context, data,
                    llMain, alertDialog,
                    hours,
                    recommendSumAmount,
                    amount,
                    inviteBlance
                )
            }

            override fun onAnimationStart(p0: Animation?) {

            }
        })
    }
}
