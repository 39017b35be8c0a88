/*
 * Shows a bottom dialog where the user either refreshes a task once by hand or sets up, starts and
 * pauses a timed auto refresh, and sends each choice to the server through CommonService. show
 * resets the object-level repeat/interval state, inflates the layout, wires listeners and then
 * calls bindDialogState. bindDialogState fills in the counts and the mode-specific widgets from
 * the task data and replaces some of the listeners show set; because it runs later, its listeners
 * win wherever both set one. After a pause succeeds, bindDialogState runs again with the server's
 * returned data to redraw the dialog, which stays open. Every request builds a JSON body from
 * getParamsZb and a hash string from MD5Coder, passes through RxAdapter's two transformers and, on
 * success, posts EventMessage 3006.
 */
package com.zaltavia.module_mine.skinsign

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManagerZb
import com.zaltavia.frame.api.bean.ZbAdUserConfigData
import com.zaltavia.frame.api.bean.ZbAdUserTaskRefreshInfoData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbAdUserSaveRefreshReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.manager.ArouterNavigator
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

object RefreshSettingDialog {
    /**
     * Built once, when the object is first used, and then shared by every dialog and by both
     * methods.
     */
    val service = RetrofitManagerZb.getInstance().getmRetrofit().create(CommonService::class.java)
    /**
     * Set true by the first refresh option (ivRefresh1) and when no refresh is configured. Set
     * false by the second option and when a refresh already exists.
     */
    var autoRefresh: Boolean = true  //手动还是自动刷新
    /**
     * When true, the auto request sends repeat = 1 and the time pickers write "HH:mm". When false,
     * it sends 0 and the pickers write "yyyy-MM-dd HH:mm". It is read each time a picker opens and
     * each time the auto request is built.
     */
    var repeat: Boolean = true  //仅一次还是每日重复
    /**
     * Holds the seconds chosen in the duration picker, or the saved fresh_info.interval when a
     * refresh already exists. It stays 0 until one of those happens.
     */
    var interval: Int = 0  //刷新频率
    /**
     * Resets the object-level state first, because these fields outlive any single dialog and
     * would otherwise carry values from the last one. It then attaches listeners, binds the data
     * and shows a non-cancelable dialog pinned to the bottom. bindDialogState replaces the
     * listener set here on tvAutoConfirm when has_fresh is true, and the one on tvHandConfirm when
     * it is false. All other listeners set here stay, and they keep reading the data passed to
     * this call.
     */
    @SuppressLint("SetTextI18n")
    fun show(context: Context, data: ZbAdUserTaskRefreshInfoData) {
        autoRefresh = true
        repeat = true
        interval = 0
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        // Inflated with no parent. The same view is handed to bindDialogState and then set on the
        // dialog, so every lookup by id in both methods reaches this one tree.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_zb_task_setting_refresh, null)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)  //关闭按钮
        //刷新选项框
        val ivRefresh1 = view.findViewById<ImageView>(R.id.iv_refresh1)  //手动
        val ivRefresh2 = view.findViewById<ImageView>(R.id.iv_refresh2)  //自动
        //自动刷新页面
        val llAuto = view.findViewById<LinearLayout>(R.id.ll_auto)  //刷新周期模块
        val viewClick = view.findViewById<View>(R.id.view_click)  //点击模块
        val ivRepeat1 = view.findViewById<ImageView>(R.id.iv_repeat1)
        val ivRepeat2 = view.findViewById<ImageView>(R.id.iv_repeat2)
        val flStartTime = view.findViewById<FrameLayout>(R.id.fl_start_time) //开始时间
        val tvStartTime = view.findViewById<TextView>(R.id.tv_start_time) //开始时间
        val flEndTime = view.findViewById<FrameLayout>(R.id.fl_end_time)  //结束时间
        val tvEndTime = view.findViewById<TextView>(R.id.tv_end_time) //结束时间
        val flRefreshPl = view.findViewById<FrameLayout>(R.id.fl_refresh_pl) //刷新频率
        val tvRefreshPl = view.findViewById<TextView>(R.id.tv_refresh_pl) //刷新频率
        //剩余刷新次数
        val tvResidueRefreshNum = view.findViewById<TextView>(R.id.tv_residue_refresh_num)
        val tvBuyRefreshNum = view.findViewById<TextView>(R.id.tv_buy_refresh_num) //去购买
        val llAlreadyRefreshNum = view.findViewById<LinearLayout>(R.id.ll_already_refresh_num) //已刷新
        val tvAlreadyRefreshNum = view.findViewById<TextView>(R.id.tv_already_refresh_num)
        val tvTips = view.findViewById<TextView>(R.id.tv_tips)   //提示
        val tvHandConfirm = view.findViewById<TextView>(R.id.tv_hand_confirm)  //手动确定
        val tvAutoConfirm = view.findViewById<TextView>(R.id.tv_auto_confirm)  //自动确定
        ivClose.setOnClickListener {
            dialog.dismiss()
        }
        // Switching repeat mode clears both times because the two modes write different formats
        // (time only vs. date and time). Without this, a value picked in one mode would be sent
        // unchanged in the other.
        ivRepeat1.setOnClickListener {
            Glide.with(context).load(R.mipmap.zb_choice_yes).into(ivRepeat1)
            Glide.with(context).load(R.mipmap.zb_choice_no).into(ivRepeat2)
            repeat = true
            tvStartTime.text = ""
            tvEndTime.text = ""
        }
        ivRepeat2.setOnClickListener {
            Glide.with(context).load(R.mipmap.zb_choice_no).into(ivRepeat1)
            Glide.with(context).load(R.mipmap.zb_choice_yes).into(ivRepeat2)
            repeat = false
            tvStartTime.text = ""
            tvEndTime.text = ""
        }
        // A new picker is made on each tap. Both the boolean passed to initTimePickerView and the
        // output format follow the current repeat flag. For example, picking 08:30 shows "08:30"
        // when repeat is true, and the date followed by 08:30 otherwise.
        flStartTime.setOnClickListener {
            val tool = TimePickerUtils(context)
            if (repeat) {
                tool.initTimePickerView("", false) { date, _ ->
                    tvStartTime.text = DateUtils.dateToString(date, "HH:mm");
                }
            } else {
                tool.initTimePickerView("", true) { date, _ ->
                    tvStartTime.text = DateUtils.dateToString(date, "yyyy-MM-dd HH:mm");
                }
            }
            tool.showTimerPickerView()
        }
        flEndTime.setOnClickListener {
            val tool = TimePickerUtils(context)
            if (repeat) {
                tool.initTimePickerView("", false) { date, _ ->
                    tvEndTime.text = DateUtils.dateToString(date, "HH:mm");
                }
            } else {
                tool.initTimePickerView("", true) { date, _ ->
                    tvEndTime.text = DateUtils.dateToString(date, "yyyy-MM-dd HH:mm");
                }
            }
            tool.showTimerPickerView()
        }
        // The allowed durations are fetched from the server on every tap, and the picker opens
        // only from onNext, so the dialog does not open until a response arrives.
        flRefreshPl.setOnClickListener {
            val params = RetrofitManagerZb.getInstance().getParamsZb(null)
            val body = RequestBody.create(
                MediaType.get(RetrofitManagerZb.JsonMediaType),
                params
            )
            // The hash input is the params string with its own length appended. For example, a
            // 12-character params string is hashed as those 12 characters followed by "12". Every
            // request in this object uses the same recipe.
            val mdStr = MD5Coder.encode(params + params.length)
            service.getRefreshOptionsConfig(mdStr, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<ZbAdUserConfigData>>() {
                    override fun onNext(t: RespDTO<ZbAdUserConfigData>) {
                        // The listener fills the visible label and stores the seconds separately.
                        // The start button checks the label and sends the seconds.
                        DurationPickerDialog.showDurationPicker(
                            context,
                            t.data.duration,
                            object : DurationPickerDialog.OnDurationSelectedListener {
                                override fun onDurationSelected(time: String, second: Int) {
                                    tvRefreshPl.text = time
                                    interval = second
                                }
                            })
                    }

                })
        }
        // A click here only shows a "pause first" toast. bindDialogState makes this view visible
        // while fresh_info.status is 1.
        viewClick.setOnClickListener {
            ToastUtil.showToast("请暂停后再修改！")
        }
        // Closes the dialog and then opens the purchase route.
        tvBuyRefreshNum.setOnClickListener {
            dialog.dismiss()
            ArouterNavigator.navigate("/moduleMine/ZbBuyRefreshComboActivity")
        }
        tvHandConfirm.setOnClickListener {
            // Manual refresh is blocked only when the free and the paid counts are both 0; for
            // example, free 1 and paid 0 still sends the request. This listener stays in effect
            // only when has_fresh is true, where the manual button is first hidden but appears
            // once ivRefresh1 is tapped.
            if (data.free_fresh_times==0&&data.fresh_times==0){
                dialog.dismiss()
                ToastUtil.showToast("刷新次数不足，请购买~")
                ArouterNavigator.navigate("/moduleMine/ZbBuyRefreshComboActivity")

            }else{

                val params = RetrofitManagerZb.getInstance().getParamsZb(null)
                val body = RequestBody.create(
                    MediaType.get(RetrofitManagerZb.JsonMediaType),
                    params
                )
                val mdStr = MD5Coder.encode(params + params.length)
                // The task id goes in as its own argument, and the body carries only the common
                // parameters from getParamsZb(null).
                service.saveHandRefreshChoice(data.id, mdStr, body)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<Any>>() {
                        override fun onNext(t: RespDTO<Any>) {
                            // On success, posts EventMessage 3006 on the default EventBus before
                            // closing the dialog.
                            EventBus.getDefault().post(EventMessage<Any>(3006));
                            dialog.dismiss()
                            ToastUtil.showToast("刷新成功，任务排序靠前了~");
                        }

                    })
            }

        }
        // Locks the editable controls and turns the auto button into a pause action. The
        // isClickable writes must come after the listeners above are attached, because Android's
        // setOnClickListener makes a view clickable again.
        if (data.fresh_info.status == 1) {  //刷新中
            //修改为不可点击
            ivRepeat1.isClickable = false
            ivRepeat2.isClickable = false
            flStartTime.isClickable = false
            flEndTime.isClickable = false
            flRefreshPl.isClickable = false
            tvAutoConfirm.text = "暂停"
            tvAutoConfirm.setOnClickListener {
                ConfirmDialogs.show(context, "是否暂停刷新？", "取消", "确定", object : ConfirmDialogs.ConfirmCallback {
                    override fun onCancel() {

                    }

                    override fun onConfirm() {
                        val params = RetrofitManagerZb.getInstance().getParamsZb(null)
                        val body = RequestBody.create(
                            MediaType.get(RetrofitManagerZb.JsonMediaType),
                            params
                        )
                        val mdStr = MD5Coder.encode(params + params.length)
                        // On success the dialog stays open. The task data returned by the server
                        // goes back into bindDialogState, which redraws the counts and, if status
                        // is no longer 1, unlocks the controls and puts the save handler in place.
                        service.stopRefreshingTask(data.id, mdStr, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<ZbAdUserTaskRefreshInfoData>>() {
                                override fun onNext(t: RespDTO<ZbAdUserTaskRefreshInfoData>) {
                                    EventBus.getDefault().post(EventMessage<Any>(3006));
                                    bindDialogState(context, dialog, view, t.data)
                                    ToastUtil.showToast("自动刷新已暂停");
                                }

                            })
                    }
                })
            }
        } else {
            // With no running refresh, every schedule control is clickable and the button starts a
            // new schedule.
            ivRepeat1.isClickable = true
            ivRepeat2.isClickable = true
            flStartTime.isClickable = true
            flEndTime.isClickable = true
            flRefreshPl.isClickable = true
            tvAutoConfirm.text = "开始"
            tvAutoConfirm.setOnClickListener {
                // The checks run in order (start, end, frequency) and stop at the first empty
                // field, each with its own toast. No request is sent until all three fields have
                // text.
                if (TextUtils.isEmpty(tvStartTime.text)) {
                    ToastUtil.showToast("请选择刷新开始时间")
                } else if (TextUtils.isEmpty(tvEndTime.text)) {
                    ToastUtil.showToast("请选择刷新结束时间")
                } else if (TextUtils.isEmpty(tvRefreshPl.text)) {
                    ToastUtil.showToast("请选择刷新频率")
                } else {
                    // Unlike the manual path, only the paid count fresh_times is checked here. For
                    // example, free 3 and paid 0 leads to the purchase screen instead of a save.
                    if (data.fresh_times!=0){
                        // The request carries the id, repeat as 1 or 0, the start and end strings
                        // exactly as they appear in the fields, and the interval in seconds from
                        // the object-level field.
                        val params = RetrofitManagerZb.getInstance().getParamsZb(
                            ZbAdUserSaveRefreshReq(
                                id = data.id,
                                repeat = if (repeat) 1 else 0,
                                start_time = tvStartTime.text.toString(),
                                end_time = tvEndTime.text.toString(),
                                interval = interval
                            )
                        )
                        val body = RequestBody.create(
                            MediaType.get(RetrofitManagerZb.JsonMediaType),
                            params
                        )
                        val mdStr = MD5Coder.encode(params + params.length)
                        service.saveAutoRefreshChoice(mdStr, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<Any>>() {
                                override fun onNext(t: RespDTO<Any>) {
                                    EventBus.getDefault().post(EventMessage<Any>(3006));
                                    dialog.dismiss()
                                    ToastUtil.showToast("自动刷新设置成功");
                                }

                            })
                    }else{
                        dialog.dismiss()
                        ToastUtil.showToast("刷新次数不足，请购买~")
                        ArouterNavigator.navigate("/moduleMine/ZbBuyRefreshComboActivity")
                    }

                }
            }
        }
        // This call must come after the listeners above so that its own listeners replace them. It
        // must also come before setView and show, so the dialog appears with its counts and mode
        // already filled in.
        bindDialogState(context, dialog, view, data)
        dialog.setView(view)
        val window = dialog.window
        if (window != null) {
            // Removing the decor padding and setting a MATCH_PARENT width lets the dialog span the
            // screen width, and BOTTOM gravity pins it to the lower edge.
            window.decorView.setPadding(0, 0, 0, 0)
            val attributes: WindowManager.LayoutParams = window.attributes
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = attributes
            window.setGravity(Gravity.BOTTOM) //底部
            window.setWindowAnimations(R.style.AnimDefault)
        }
        // Neither Back nor an outside touch closes the dialog. Only the close button, the purchase
        // paths and the two successful saves dismiss it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Fills the dialog from one task record and sets the handlers that depend on it. It can be
     * called again on the same view, which is how a successful pause redraws the dialog. Views are
     * looked up by id on each call. Listeners set here capture the data passed in, so a rebind
     * swaps them for listeners that use the new data.
     */
    @SuppressLint("SetTextI18n")
    fun bindDialogState(context: Context, dialog: AlertDialog, view: View, data: ZbAdUserTaskRefreshInfoData) {
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)  //关闭按钮
        //刷新选项框
        val ivRefresh1 = view.findViewById<ImageView>(R.id.iv_refresh1)  //手动
        val ivRefresh2 = view.findViewById<ImageView>(R.id.iv_refresh2)  //自动
        //自动刷新页面
        val llAuto = view.findViewById<LinearLayout>(R.id.ll_auto)  //刷新周期模块
        val viewClick = view.findViewById<View>(R.id.view_click)  //点击模块
        val ivRepeat1 = view.findViewById<ImageView>(R.id.iv_repeat1)
        val ivRepeat2 = view.findViewById<ImageView>(R.id.iv_repeat2)
        val flStartTime = view.findViewById<FrameLayout>(R.id.fl_start_time) //开始时间
        val tvStartTime = view.findViewById<TextView>(R.id.tv_start_time) //开始时间
        val flEndTime = view.findViewById<FrameLayout>(R.id.fl_end_time)  //结束时间
        val tvEndTime = view.findViewById<TextView>(R.id.tv_end_time) //结束时间
        val flRefreshPl = view.findViewById<FrameLayout>(R.id.fl_refresh_pl) //刷新频率
        val tvRefreshPl = view.findViewById<TextView>(R.id.tv_refresh_pl) //刷新频率
        //剩余刷新次数
        val tvResidueRefreshNum = view.findViewById<TextView>(R.id.tv_residue_refresh_num)
        val tvBuyRefreshNum = view.findViewById<TextView>(R.id.tv_buy_refresh_num) //去购买
        val llAlreadyRefreshNum = view.findViewById<LinearLayout>(R.id.ll_already_refresh_num) //已刷新
        val tvAlreadyRefreshNum = view.findViewById<TextView>(R.id.tv_already_refresh_num)
        val tvTips = view.findViewById<TextView>(R.id.tv_tips)   //提示
        val tvHandConfirm = view.findViewById<TextView>(R.id.tv_hand_confirm)  //手动确定
        val tvAutoConfirm = view.findViewById<TextView>(R.id.tv_auto_confirm)  //自动确定
        // Shows the paid count fresh_times, not the free count, followed by "次". total_fresh_count
        // goes into the already-refreshed row.
        tvResidueRefreshNum.text = data.fresh_times.toString() + "次"
        tvAlreadyRefreshNum.text = data.total_fresh_count.toString() + "次"

        // Manual option: hides the auto block, its overlay and the auto button, shows the manual
        // button and puts today's refresh count into the prompt.
        ivRefresh1.setOnClickListener {
            Glide.with(context).load(R.mipmap.zb_choice_yes).into(ivRefresh1)
            Glide.with(context).load(R.mipmap.zb_choice_no).into(ivRefresh2)
            llAuto.visibility = View.GONE
            viewClick.visibility = View.GONE
            tvAutoConfirm.visibility = View.GONE
            tvHandConfirm.visibility = View.VISIBLE
            autoRefresh = true
            tvTips.text = "今日已刷新${data.today_fresh_count}次，是否刷新该任务？"
        }
        // Auto option: shows the auto block and its button. The overlay that blocks edits appears
        // only while status is 1.
        ivRefresh2.setOnClickListener {
            Glide.with(context).load(R.mipmap.zb_choice_no).into(ivRefresh1)
            Glide.with(context).load(R.mipmap.zb_choice_yes).into(ivRefresh2)
            llAuto.visibility = View.VISIBLE
            autoRefresh = false
            tvHandConfirm.visibility = View.GONE
            tvAutoConfirm.visibility = View.VISIBLE
            tvTips.text = "提示：开始自动刷新后，将按照刷新频率定时自动刷新排名，最后刷新的排最前面"
            if (data.fresh_info.status == 1) {
                viewClick.visibility = View.VISIBLE
            } else {
                viewClick.visibility = View.GONE
            }
        }
        // When has_fresh is true, the auto layout is selected and preloaded with the saved
        // schedule; otherwise the manual layout is shown.
        if (data.has_fresh) {
            Glide.with(context).load(R.mipmap.zb_choice_no).into(ivRefresh1)
            Glide.with(context).load(R.mipmap.zb_choice_yes).into(ivRefresh2)
            tvTips.text = "提示：开始自动刷新后，将按照刷新频率定时自动刷新排名，最后刷新的排最前面"
            llAuto.visibility = View.VISIBLE
            tvHandConfirm.visibility = View.GONE
            tvAutoConfirm.visibility = View.VISIBLE
            llAlreadyRefreshNum.visibility = View.VISIBLE
            autoRefresh = false
            // The saved interval is copied into the shared field, so saving without reopening the
            // duration picker resends the stored seconds while the label shows interval_str.
            interval = data.fresh_info.interval
            if (data.fresh_info.repeat == 1) {
                Glide.with(context).load(R.mipmap.zb_choice_yes).into(ivRepeat1)
                Glide.with(context).load(R.mipmap.zb_choice_no).into(ivRepeat2)
                repeat = true
            } else {
                Glide.with(context).load(R.mipmap.zb_choice_no).into(ivRepeat1)
                Glide.with(context).load(R.mipmap.zb_choice_yes).into(ivRepeat2)
                repeat = false
            }
            // Start and end appear as the server sent them. The save button sends them back
            // unchanged unless the user picks new ones, which requires the controls to be
            // unlocked.
            tvStartTime.text = data.fresh_info.start_time
            tvEndTime.text = data.fresh_info.end_time
            tvRefreshPl.text = data.fresh_info.interval_str
            // Applies the same lock and pause handler as show, and also makes the overlay visible.
            if (data.fresh_info.status == 1) {  //刷新中
                //修改为不可点击
                ivRepeat1.isClickable = false
                ivRepeat2.isClickable = false
                flStartTime.isClickable = false
                flEndTime.isClickable = false
                flRefreshPl.isClickable = false
                viewClick.visibility = View.VISIBLE
                tvAutoConfirm.text = "暂停"
                // This pause handler replaces the one show attached. On success it rebinds by
                // passing the server's new data back into this same method.
                tvAutoConfirm.setOnClickListener {
                    ConfirmDialogs.show(context, "是否暂停刷新？", "取消", "确定", object : ConfirmDialogs.ConfirmCallback {
                        override fun onCancel() {

                        }

                        override fun onConfirm() {
                            val params = RetrofitManagerZb.getInstance().getParamsZb(null)
                            val body = RequestBody.create(
                                MediaType.get(RetrofitManagerZb.JsonMediaType),
                                params
                            )
                            val mdStr = MD5Coder.encode(params + params.length)
                            service.stopRefreshingTask(data.id, mdStr, body)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object : BaseObserver<RespDTO<ZbAdUserTaskRefreshInfoData>>() {
                                    override fun onNext(t: RespDTO<ZbAdUserTaskRefreshInfoData>) {
                                        EventBus.getDefault().post(EventMessage<Any>(3006));
                                        bindDialogState(context, dialog, view, t.data)
                                        ToastUtil.showToast("自动刷新已暂停");
                                    }

                                })
                        }
                    })
                }

            } else {
                // A schedule is saved but not running: the controls unlock and the button, now
                // labelled "确定", saves the edited schedule.
                ivRepeat1.isClickable = true
                ivRepeat2.isClickable = true
                flStartTime.isClickable = true
                flEndTime.isClickable = true
                flRefreshPl.isClickable = true
                viewClick.visibility = View.GONE
                tvAutoConfirm.text = "确定"
                tvAutoConfirm.setOnClickListener {
                    if (TextUtils.isEmpty(tvStartTime.text)) {
                        ToastUtil.showToast("请选择刷新开始时间")
                    } else if (TextUtils.isEmpty(tvEndTime.text)) {
                        ToastUtil.showToast("请选择刷新结束时间")
                    } else if (TextUtils.isEmpty(tvRefreshPl.text)) {
                        ToastUtil.showToast("请选择刷新频率")
                    } else {
                        // The same rule as in show: only the paid count is checked, so a zero paid
                        // count leads to the purchase screen even when free refreshes remain.
                        if (data.fresh_times != 0) {
                            val params = RetrofitManagerZb.getInstance().getParamsZb(
                                ZbAdUserSaveRefreshReq(
                                    id = data.id,
                                    repeat = if (repeat) 1 else 0,
                                    start_time = tvStartTime.text.toString(),
                                    end_time = tvEndTime.text.toString(),
                                    interval = interval
                                )
                            )
                            val body = RequestBody.create(
                                MediaType.get(RetrofitManagerZb.JsonMediaType),
                                params
                            )
                            val mdStr = MD5Coder.encode(params + params.length)
                            service.saveAutoRefreshChoice(mdStr, body)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object : BaseObserver<RespDTO<Any>>() {
                                    override fun onNext(t: RespDTO<Any>) {
                                        EventBus.getDefault().post(EventMessage<Any>(3006));
                                        dialog.dismiss()
                                        ToastUtil.showToast("自动刷新设置成功");
                                    }

                                })
                        } else {
                            dialog.dismiss()
                            ToastUtil.showToast("刷新次数不足，请购买~")
                            ArouterNavigator.navigate("/moduleMine/ZbBuyRefreshComboActivity")
                        }

                    }
                }
            }
        } else {
            // No refresh is configured: the manual option is preselected and the already-refreshed
            // row is hidden.
            Glide.with(context).load(R.mipmap.zb_choice_yes).into(ivRefresh1)
            Glide.with(context).load(R.mipmap.zb_choice_no).into(ivRefresh2)
            tvTips.text = "今日已刷新${data.today_fresh_count}次，是否刷新该任务？"
            llAuto.visibility = View.GONE
            viewClick.visibility = View.GONE
            tvHandConfirm.visibility = View.VISIBLE
            tvAutoConfirm.visibility = View.GONE
            llAlreadyRefreshNum.visibility = View.GONE
            autoRefresh = true
            tvTips.text = "今日已刷新${data.today_fresh_count}次，是否刷新该任务？"
            tvHandConfirm.text = "确定"
            // Replaces the manual handler from show, keeping the same rule: the request is blocked
            // only when the free and paid counts are both 0; otherwise it sends the task id and,
            // on success, closes the dialog.
            tvHandConfirm.setOnClickListener {


                if (data.free_fresh_times==0&&data.fresh_times==0){
                    dialog.dismiss()
                    ToastUtil.showToast("刷新次数不足，请购买~")
                    ArouterNavigator.navigate("/moduleMine/ZbBuyRefreshComboActivity")

                }else{

                    val params = RetrofitManagerZb.getInstance().getParamsZb(null)
                    val body = RequestBody.create(
                        MediaType.get(RetrofitManagerZb.JsonMediaType),
                        params
                    )
                    val mdStr = MD5Coder.encode(params + params.length)
                    service.saveHandRefreshChoice(data.id, mdStr, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<Any>>() {
                            override fun onNext(t: RespDTO<Any>) {
                                EventBus.getDefault().post(EventMessage<Any>(3006));
                                dialog.dismiss()
                                ToastUtil.showToast("刷新成功，任务排序靠前了~");
                            }

                        })
                }


            }
        }
    }
}
