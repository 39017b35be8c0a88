/*
 * Shows a bottom-anchored dialog where the user pins a task, either immediately for a number of
 * hours or on a timed schedule, and can pause a timed pin that is running. show resets the shared
 * state, finds the views and attaches the handlers that only need the dialog. It then calls
 * bindViews, which chooses the immediate or timed layout from the server data and rebinds the
 * confirm buttons. bindViews runs again with fresh data after a successful pause. The four mutable
 * fields live on the singleton, so every dialog opened through this object shares them, and show
 * resets them on each call.
 */
package com.zaltavia.module_mine.skinsign

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bigkoo.pickerview.listener.OnTimeSelectListener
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
import org.greenrobot.eventbus.EventBus

object TopTaskDialog {

    /**
     * Created once, when the object is first used, and shared by the pause and save requests built
     * in both show and bindViews.
     */
    val service = RetrofitManagerZb.getInstance().getmRetrofit().create(CommonService::class.java)

    /**
     * Tips text for immediate mode, with three numbered points.
     */
    val tipsNowText = "提示：\n1.置顶成功后未到期前可以续期，时间自动累加\n2.任务中途暂停，置顶时间不暂停\n3.提前下架或任务提前完成，剩余置顶时间不会保留也不会返还余额，请合理设置时长"

    /**
     * Tips text for timed mode: the same three points plus two more, so a change to a shared point
     * has to be made in both strings.
     */
    val tipsTimingText = "提示：\n1.置顶成功后未到期前可以续期，时间自动累加\n2.任务中途暂停，置顶时间不暂停\n3.提前下架或任务提前完成，剩余置顶时间不会保留也不会返还余额，请合理设置时长\n4.设置定时置顶后，每天开始时间扣费，余额不足将不会开启置顶，请确保账户余额足够\n5.设置定时置顶后，可随时取消，取消后次日生效，当天已开始的置顶不能取消，未开始的可以取消"

    /**
     * Holds the character count of the immediate-hours field, not the number typed; typing "12"
     * sets it to 2. The immediate confirm handlers read 0 as nothing entered.
     */
    var topDuration1 = 0
    /**
     * Character count of the timed-hours field, set by its watcher and read by the timed confirm
     * handlers as the empty check.
     */
    var topDuration2 = 0
    /**
     * True while the immediate layout is selected and false for timed; set by the mode taps and by
     * bindViews.
     */
    var nowMode = true
    /**
     * True when the first repeat option is selected. It decides the picker's time format and
     * whether the save request carries periodic 3 or 2.
     */
    var repeatFlag = true

    /**
     * Builds a new dialog and view tree on every call, while the fields above stay on the object
     * between calls.
     */
    @SuppressLint("SetTextI18n")
    fun show(context: Context, data: ZbAdUserTaskTopAndRecommendInfoData) {
        // The fields outlive the previous dialog, so without this reset a stale duration count
        // could pass the empty check before the user types anything.
        nowMode = true
        repeatFlag = true
        topDuration1 = 0
        topDuration2 = 0

        // The layout is inflated with no parent and attached later through setView.
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_zb_task_setting_top, null)
        val ll = rootView.findViewById<LinearLayout>(R.id.ll)
        val ivClose = rootView.findViewById<ImageView>(R.id.iv_close)
        val ivNow = rootView.findViewById<ImageView>(R.id.iv_now)
        val ivTiming = rootView.findViewById<ImageView>(R.id.iv_timing)
        val llTiming = rootView.findViewById<LinearLayout>(R.id.ll_timing)
        val viewClick = rootView.findViewById<View>(R.id.view_click)
        val ivRepeat1 = rootView.findViewById<ImageView>(R.id.iv_repeat1)
        val ivRepeat2 = rootView.findViewById<ImageView>(R.id.iv_repeat2)
        val flStartTime = rootView.findViewById<FrameLayout>(R.id.fl_start_time)
        val tvStartTime = rootView.findViewById<TextView>(R.id.tv_start_time)
        val etTopDuration1 = rootView.findViewById<EditText>(R.id.et_top_duration1)
        val etTopDuration2 = rootView.findViewById<EditText>(R.id.et_top_duration2)
        val tvUnitPrice = rootView.findViewById<TextView>(R.id.tv_unit_price)
        val tvTopSumAmount1 = rootView.findViewById<TextView>(R.id.tv_top_sum_amount1)
        val tvTopSumAmount2 = rootView.findViewById<TextView>(R.id.tv_top_sum_amount2)
        val tvTips = rootView.findViewById<TextView>(R.id.tv_tips)
        val tvNowConfirm = rootView.findViewById<TextView>(R.id.tv_now_confirm)
        val tvTimingConfirm = rootView.findViewById<TextView>(R.id.tv_timing_confirm)


        ivClose.setOnClickListener {
            dialog.dismiss()
        }
        // Switching repeat options clears the start time, because the two options format it
        // differently (HH:mm versus yyyy-MM-dd HH:mm) and the text is sent as is in the save
        // request.
        ivRepeat1.setOnClickListener {
            Glide.with(context).load(R.mipmap.zb_choice_yes).into(ivRepeat1)
            Glide.with(context).load(R.mipmap.zb_choice_no).into(ivRepeat2)
            tvStartTime.text = ""
            repeatFlag = true
        }
        ivRepeat2.setOnClickListener {
            Glide.with(context).load(R.mipmap.zb_choice_no).into(ivRepeat1)
            Glide.with(context).load(R.mipmap.zb_choice_yes).into(ivRepeat2)
            tvStartTime.text = ""
            repeatFlag = false
        }
        // A new picker is built on each tap, and repeatFlag is read at tap time. The repeating
        // choice passes false and stores only HH:mm, while the one-off choice passes true and
        // stores the full date and time.
        flStartTime.setOnClickListener {
            val mTimePickerUtils = TimePickerUtils(context)
            //展示
            if (repeatFlag) {
                mTimePickerUtils.initTimePickerView("", false, OnTimeSelectListener { date, v ->
                    tvStartTime.text = DateUtils.dateToString(date, "HH:mm")
                })
            } else {
                mTimePickerUtils.initTimePickerView("", true, OnTimeSelectListener { date, v ->
                    tvStartTime.text = DateUtils.dateToString(date, "yyyy-MM-dd HH:mm")

                })
            }
            mTimePickerUtils.showTimerPickerView()

        }
        // Recomputes the immediate total on every edit and records the text length in
        // topDuration1. Clearing the field resets both the length and the shown total to 0.
        etTopDuration1.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val length = s?.length ?: 0
                topDuration1 = length
                if (topDuration1 == 0) {
                    tvTopSumAmount1.text = "0"
                } else {
                    // This runs only when the field is non-empty, so the text is parsed as a whole
                    // number of hours and multiplied by the decimal price. For example, 5 hours at
                    // a price of "3" shows 15. Text that is not a plain integer throws here.
                    tvTopSumAmount1.text = (s.toString().toInt().toBigDecimal() * data.price.toBigDecimal()).toPlainString()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        // Added before bindViews runs, so the setText that bindViews uses to prefill saved hours
        // also fires this watcher. That sets topDuration2 above zero, and a prefilled value passes
        // the timed empty check.
        etTopDuration2.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val length = s?.length ?: 0
                topDuration2 = length
                if (topDuration2 == 0) {
                    tvTopSumAmount2.text = "0"
                } else {
                    tvTopSumAmount2.text = (s.toString().toInt().toBigDecimal() * data.price.toBigDecimal()).toPlainString()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        // Immediate confirm for the case where bindViews finds a timed pin. That branch never
        // replaces this listener, so it handles the tap after the user switches to immediate mode.
        // In the other branch, bindViews sets its own listener on this button.
        tvNowConfirm.setOnClickListener {
            if (topDuration1 == 0) {
                ToastUtil.showToast("请输入置顶时长")
            } else {
                // The hours are parsed from the field's text, because topDuration1 only holds its
                // length.
                val hours = etTopDuration1.text.toString().toInt()
                val unitPrice = data.price.toBigDecimal()
                // totalCost is the hours multiplied by the decimal price, the same value
                // the watcher shows in the total field.
                val totalCost = etTopDuration1.text.toString().toInt().toBigDecimal() * unitPrice
                val balance = data.balance
                val inviteBalance = data.invite_balance
                // The cost and balances are passed on, and the next step runs only after the exit
                // animation.
                playExitAnimation(context, data, ll, dialog, hours, totalCost, balance, inviteBalance)
            }
        }
        // Transparent overlay over the timed inputs. bindViews shows it while a pin is running, so
        // taps there raise a toast instead of reaching the locked controls.
        viewClick.setOnClickListener {
            ToastUtil.showToast("请暂停后再修改！")
        }

        // Status 1 locks the repeat, start-time and hours controls and turns the timed button into
        // a pause action. When data.has is true, bindViews sets this listener again and replaces
        // it. Otherwise the listener set here stays the one used after switching to timed mode.
        if (data.info.status == 1) {//置顶进行中,只能暂停
            ivRepeat1.isClickable = false
            ivRepeat2.isClickable = false
            flStartTime.isClickable = false
            etTopDuration1.visibility = View.GONE
            etTopDuration2.visibility = View.VISIBLE
            etTopDuration2.isFocusable = false
            etTopDuration2.isFocusableInTouchMode = false
            etTopDuration2.isFocusable = false
            tvTopSumAmount1.visibility = View.GONE
            tvTopSumAmount2.visibility = View.VISIBLE
            tvTimingConfirm.text = "暂停"
            tvTimingConfirm.setOnClickListener {
                ConfirmDialogs.show(context, "是否暂停置顶？", "取消", "确定", object : ConfirmDialogs.ConfirmCallback {
                    override fun onConfirm() {
                        // The body comes from getParamsZb with the task id and 1. The signature is
                        // the MD5 of the body followed by its length in decimal, so a 40-character
                        // body is signed as the body text plus "40".
                        val body = RetrofitManagerZb
                                .getInstance()
                                .getParamsZb(ZbIdAndTypeReq(data.task_id, 1))
                        val requestBody = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), body)
                        val sign = MD5Coder.encode(body + body.length)
                        // Both RxAdapter transformers are applied before subscribing. Only onNext
                        // is handled here, so the event post, the rebind and the toast happen only
                        // when the pause succeeds.
                        service
                                .stopTopAndRecommendTask(sign, requestBody)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object : BaseObserver<RespDTO<ZbAdUserTaskTopAndRecommendInfoData>>() {
                                    override fun onNext(t: RespDTO<ZbAdUserTaskTopAndRecommendInfoData>) {
                                        EventBus.getDefault().post(EventMessage<Any>(3006))
                                        // Rebinds the same root view with the returned data, so
                                        // the dialog stays open in its new state.
                                        // setOnClickListener replaces the existing listeners
                                        // instead of adding to them.
                                        bindViews(context, dialog, rootView, t.data)
                                        ToastUtil.showToast("置顶已暂停")
                                    }
                                })

                    }

                    override fun onCancel() {
                    }
                })
            }
        } else {//可修改并提交
            ivRepeat1.isClickable = true
            ivRepeat2.isClickable = true
            flStartTime.isClickable = true
            etTopDuration1.visibility = View.GONE
            etTopDuration2.visibility = View.VISIBLE
            etTopDuration2.isClickable = true
            etTopDuration2.isFocusableInTouchMode = true
            etTopDuration2.isFocusable = true
            tvTopSumAmount1.visibility = View.GONE
            tvTopSumAmount2.visibility = View.VISIBLE
            tvTimingConfirm.text = "确定"
            // Timed save for a task that is not running. The start time is checked before the
            // hours, so with both empty only the start-time toast appears.
            tvTimingConfirm.setOnClickListener {
                if (tvStartTime.text.isEmpty()) {
                    ToastUtil.showToast("请选择置顶开始时间")
                } else if (topDuration2 == 0) {
                    ToastUtil.showToast("请输入置顶时长")
                } else {
                    // A repeating pin sends 3 and a one-off pin sends 2. The request takes, by
                    // position, the task id, 1, the hours, 0, this value and the start-time text.
                    val periodic = if (repeatFlag) 3 else 2
                    val body = RetrofitManagerZb
                            .getInstance()
                            .getParamsZb(ZbAdUserSaveTopReq(
                                    data.task_id, 1,
                                    etTopDuration2.text.toString().toInt(),
                                    0,
                                    periodic,
                                    tvStartTime.text.toString()))
                    val requestBody = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), body)
                    val sign = MD5Coder.encode(body + body.length)
                    service
                            .saveTopAndRecommendChoice(sign, requestBody)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<Any>>() {
                                // Only a successful save closes the dialog; otherwise it stays
                                // open with the user's input.
                                override fun onNext(t: RespDTO<Any>) {
                                    dialog.dismiss()
                                    EventBus.getDefault().post(EventMessage<Any>(3006))
                                    ToastUtil.showToast("置顶设置成功")

                                }
                            })

                }
            }

        }
        // Called after all handlers above, so on views that both set, the mode, listeners and
        // prefilled values chosen by bindViews are the ones that apply.
        bindViews(context, dialog, rootView, data)

        dialog.setView(rootView)
        // Removing the decor padding and using MATCH_PARENT width lets the dialog span the screen
        // edge to edge, anchored at the bottom.
        val window: Window? = dialog.window
        if (window != null) {
            val decor = window.decorView
            decor.setPadding(0, 0, 0, 0)
            val wl = window.attributes
            wl.width = WindowManager.LayoutParams.MATCH_PARENT
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = wl
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.AnimDefault)
        }
        // Runs on every layout pass to detect the soft keyboard. It compares the root view's
        // height with the bottom of the visible frame. For example, a height of 2340 with a
        // visible bottom of 1500 gives 840, which centres the dialog above the keyboard, and 0
        // moves it back to the bottom. The context must be an Activity here, or the cast throws.
        rootView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val mScreenHeight = Rect()
                //获取可见区域
                (context as Activity).window?.decorView?.getWindowVisibleDisplayFrame(mScreenHeight)
                //返回值非0,说明有布局浮在Activity的上方,即键盘的高度
                val differ = (context as Activity).window?.decorView?.rootView?.height?.minus(mScreenHeight.bottom)
                if (differ != 0) {
                    window?.setGravity(Gravity.CENTER)
                } else {
                    window?.setGravity(Gravity.BOTTOM)
                }
            }

        })
        /*
         *点击空白处或返回,dialog都不消失
         */
        dialog.setCanceledOnTouchOutside(false)
        // With back press and outside taps disabled, this file closes the dialog only through the
        // close icon or a successful timed save.
        dialog.setCancelable(false)
        dialog.show()

    }

    /**
     * Looks the views up again from rootView, so it can run both at first show and after a pause,
     * with whatever data the server returned. data.has chooses the timed or immediate layout, and
     * info.status then chooses between the locked pause state and the editable one.
     */
    @SuppressLint("SetTextI18n")
    private fun bindViews(context: Context, dialog: AlertDialog, rootView: View, data: ZbAdUserTaskTopAndRecommendInfoData) {
        val ll = rootView.findViewById<LinearLayout>(R.id.ll)
        val ivClose = rootView.findViewById<ImageView>(R.id.iv_close)
        val ivNow = rootView.findViewById<ImageView>(R.id.iv_now)
        val ivTiming = rootView.findViewById<ImageView>(R.id.iv_timing)
        val llTiming = rootView.findViewById<LinearLayout>(R.id.ll_timing)
        val viewClick = rootView.findViewById<View>(R.id.view_click)
        val ivRepeat1 = rootView.findViewById<ImageView>(R.id.iv_repeat1)
        val ivRepeat2 = rootView.findViewById<ImageView>(R.id.iv_repeat2)
        val flStartTime = rootView.findViewById<FrameLayout>(R.id.fl_start_time)
        val tvStartTime = rootView.findViewById<TextView>(R.id.tv_start_time)
        val etTopDuration1 = rootView.findViewById<EditText>(R.id.et_top_duration1)
        val etTopDuration2 = rootView.findViewById<EditText>(R.id.et_top_duration2)
        val tvUnitPrice = rootView.findViewById<TextView>(R.id.tv_unit_price)
        val tvTopSumAmount1 = rootView.findViewById<TextView>(R.id.tv_top_sum_amount1)
        val tvTopSumAmount2 = rootView.findViewById<TextView>(R.id.tv_top_sum_amount2)
        val tvTips = rootView.findViewById<TextView>(R.id.tv_tips)
        val tvNowConfirm = rootView.findViewById<TextView>(R.id.tv_now_confirm)
        val tvTimingConfirm = rootView.findViewById<TextView>(R.id.tv_timing_confirm)

        // Immediate mode shows the first hours field and its total, and hides the timed controls,
        // the overlay and the timed button. Values typed in the timed field are kept.
        ivNow.setOnClickListener {
            Glide.with(context).load(R.mipmap.zb_choice_yes).into(ivNow)
            Glide.with(context).load(R.mipmap.zb_choice_no).into(ivTiming)
            llTiming.visibility = View.GONE
            viewClick.visibility = View.GONE
            tvNowConfirm.visibility = View.VISIBLE
            tvTimingConfirm.visibility = View.GONE
            tvTips.text = tipsNowText
            nowMode = true
            etTopDuration1.visibility = View.VISIBLE
            etTopDuration2.visibility = View.GONE
            tvTopSumAmount1.visibility = View.VISIBLE
            tvTopSumAmount2.visibility = View.GONE
        }
        // Timed mode reads the status from the data captured at binding time. A running pin keeps
        // the hours read-only and the overlay visible, and any other status makes them editable.
        ivTiming.setOnClickListener {
            Glide.with(context).load(R.mipmap.zb_choice_no).into(ivNow)
            Glide.with(context).load(R.mipmap.zb_choice_yes).into(ivTiming)
            llTiming.visibility = View.VISIBLE
            tvNowConfirm.visibility = View.GONE
            tvTimingConfirm.visibility = View.VISIBLE
            tvTips.text = tipsTimingText
            nowMode = false
            if (data.info.status == 1) {
                etTopDuration1.visibility = View.GONE
                etTopDuration2.visibility = View.VISIBLE
                etTopDuration2.isClickable = false
                etTopDuration2.isFocusableInTouchMode = false
                etTopDuration2.isFocusable = false
                viewClick.visibility = View.VISIBLE
            } else {
                etTopDuration1.visibility = View.GONE
                etTopDuration2.visibility = View.VISIBLE
                etTopDuration2.isClickable = true
                etTopDuration2.isFocusableInTouchMode = true
                etTopDuration2.isFocusable = true
                viewClick.visibility = View.GONE
            }
            tvTopSumAmount1.visibility = View.GONE
            tvTopSumAmount2.visibility = View.VISIBLE
        }

        /**
         * 有定时置顶
         */
        if (data.has) {
            Glide.with(context).load(R.mipmap.zb_choice_no).into(ivNow)
            Glide.with(context).load(R.mipmap.zb_choice_yes).into(ivTiming)
            llTiming.visibility = View.VISIBLE
            tvTips.text = tipsTimingText
            nowMode = false
            tvNowConfirm.visibility = View.GONE
            tvTimingConfirm.visibility = View.VISIBLE
            val info = data.info
            // Repeat value 1 selects the first option; any other value selects the second one and
            // sets repeatFlag to false.
            if (info.repeat == 1) {
                Glide.with(context).load(R.mipmap.zb_choice_yes).into(ivRepeat1)
                Glide.with(context).load(R.mipmap.zb_choice_no).into(ivRepeat2)
                repeatFlag = true
            } else {
                Glide.with(context).load(R.mipmap.zb_choice_no).into(ivRepeat1)
                Glide.with(context).load(R.mipmap.zb_choice_yes).into(ivRepeat2)
                repeatFlag = false
            }
            tvStartTime.text = info.start_time
            // This triggers the watcher from show, which sets topDuration2 to the digit count and
            // writes the same total that the next lines set again.
            etTopDuration2.setText(info.hour.toString())
            tvUnitPrice.text = data.price + "元/小时"
            // The total here is the decimal price multiplied by the saved hours; for example, a
            // price of "2" for 6 hours shows 12.
            tvTopSumAmount2.text = (data.price.toBigDecimal() * data.info.hour.toBigDecimal()).toPlainString()
            tvTopSumAmount1.visibility = View.GONE
            tvTopSumAmount2.visibility = View.VISIBLE

            // A running pin locks every timed input, shows the overlay and makes the timed button
            // ask before pausing.
            if (info.status == 1) {//置顶进行中,只能暂停
                ivRepeat1.isClickable = false
                ivRepeat2.isClickable = false
                flStartTime.isClickable = false
                etTopDuration1.visibility = View.GONE
                etTopDuration2.visibility = View.VISIBLE
                etTopDuration2.isClickable = false
                etTopDuration2.isFocusableInTouchMode = false
                etTopDuration2.isFocusable = false
                viewClick.visibility = View.VISIBLE
                tvTimingConfirm.text = "暂停"
                // After the pause succeeds, bindViews runs again with the returned data, and that
                // data decides which branch is shown next.
                tvTimingConfirm.setOnClickListener {
                    ConfirmDialogs.show(context, "是否暂停置顶？", "取消", "确定", object : ConfirmDialogs.ConfirmCallback {
                        override fun onConfirm() {
                            val body = RetrofitManagerZb
                                    .getInstance()
                                    .getParamsZb(ZbIdAndTypeReq(data.task_id, 1))
                            val requestBody = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), body)
                            val sign = MD5Coder.encode(body + body.length)
                            service
                                    .stopTopAndRecommendTask(sign, requestBody)
                                    .compose(RxAdapter.schedulersTransformer())
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object : BaseObserver<RespDTO<ZbAdUserTaskTopAndRecommendInfoData>>() {
                                        override fun onNext(t: RespDTO<ZbAdUserTaskTopAndRecommendInfoData>) {
                                            EventBus.getDefault().post(EventMessage<Any>(3006))
                                            bindViews(context, dialog, rootView, t.data)
                                            ToastUtil.showToast("置顶已暂停")
                                        }
                                    })

                        }

                        override fun onCancel() {
                        }
                    })
                }
            } else {//可修改并提交
                ivRepeat1.isClickable = true
                ivRepeat2.isClickable = true
                flStartTime.isClickable = true
                etTopDuration1.visibility = View.GONE
                etTopDuration2.visibility = View.VISIBLE
                etTopDuration2.isClickable = true
                etTopDuration2.isFocusableInTouchMode = true
                etTopDuration2.isFocusable = true
                viewClick.visibility = View.GONE
                tvTimingConfirm.text = "确定"
                // Replaces the timed save listener from show for a saved pin that is not running.
                // It uses the same checks, request layout and signature scheme.
                tvTimingConfirm.setOnClickListener {
                    if (tvStartTime.text.isEmpty()) {
                        ToastUtil.showToast("请选择置顶开始时间")
                    } else if (topDuration2 == 0) {
                        ToastUtil.showToast("请输入置顶时长")
                    } else {

                        val periodic = if (repeatFlag) 3 else 2
                        val body = RetrofitManagerZb
                                .getInstance()
                                .getParamsZb(ZbAdUserSaveTopReq(
                                        data.task_id, 1,
                                        etTopDuration2.text.toString().toInt(),
                                        0,
                                        periodic,
                                        tvStartTime.text.toString()))
                        val requestBody = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), body)
                        val sign = MD5Coder.encode(body + body.length)
                        service
                                .saveTopAndRecommendChoice(sign, requestBody)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object : BaseObserver<RespDTO<Any>>() {
                                    override fun onNext(t: RespDTO<Any>) {
                                        dialog.dismiss()
                                        EventBus.getDefault().post(EventMessage<Any>(3006))
                                        ToastUtil.showToast("置顶设置成功")

                                    }
                                })

                    }
                }
            }
        } else {
            // No timed pin exists, so the dialog opens in immediate mode. The timed-hours field
            // keeps whatever it already holds.
            Glide.with(context).load(R.mipmap.zb_choice_yes).into(ivNow)
            Glide.with(context).load(R.mipmap.zb_choice_no).into(ivTiming)
            llTiming.visibility = View.GONE
            viewClick.visibility = View.GONE
            tvTips.text = tipsNowText
            nowMode = true
            etTopDuration1.visibility = View.VISIBLE
            etTopDuration2.visibility = View.GONE
            tvTopSumAmount1.visibility = View.VISIBLE
            tvTopSumAmount2.visibility = View.GONE
            tvNowConfirm.visibility = View.VISIBLE
            tvTimingConfirm.visibility = View.GONE
            tvNowConfirm.text = "确定"
            tvUnitPrice.text = data.price + "元/小时"
            // Replaces the immediate listener from show with the same validation and cost
            // computation.
            tvNowConfirm.setOnClickListener {
                if (topDuration1 == 0) {
                    ToastUtil.showToast("请输入置顶时长")
                } else {
                    val hours = etTopDuration1.text.toString().toInt()
                    val unitPrice = data.price.toBigDecimal()
                    val totalCost = etTopDuration1.text.toString().toInt().toBigDecimal() * unitPrice
                    val balance = data.balance
                    val inviteBalance = data.invite_balance
                    playExitAnimation(context, data, ll, dialog, hours, totalCost, balance, inviteBalance)
                }

            }
        }
    }


    /**
     * Plays the exit animation on the content layout and opens PinTopDialog when it ends.
     * totalCost is typed as Number, so the BigDecimal from the callers is passed as it is.
     */
    private fun playExitAnimation(context: Context,
                                  data: ZbAdUserTaskTopAndRecommendInfoData,
                                  ll: LinearLayout,
                                  dialog: AlertDialog,
                                  hours: Int,
                                  totalCost: Number,
                                  balance: String,
                                  inviteBalance: String) {
        val slide_out = AnimationUtils.loadAnimation(context, R.anim.left_out)
        // One repeat in REVERSE mode plays the slide forward and then back, so the content returns
        // to place before onAnimationEnd fires. fillAfter keeps the last frame in place
        // afterwards.
        slide_out.repeatCount = 1
        slide_out.fillAfter = true
        slide_out.isFillEnabled = true
        slide_out.repeatMode = Animation.REVERSE
        ll.startAnimation(slide_out)
        // The listener is attached right after startAnimation. The animation only runs on later
        // frames, so the end callback still arrives.
        slide_out.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                // The next dialog opens only after the animation ends, and it receives the layout,
                // the dialog, the hours, the total cost and both balances.
                PinTopDialog.showTopDialog(context, data, ll, dialog, hours, totalCost, balance, inviteBalance)
            }

            override fun onAnimationStart(animation: Animation?) {

            }

        })
    }


}
