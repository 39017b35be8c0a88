/*
 * Shows a cancelable, full-width dialog confirming a withdrawal, with a description chosen by type
 * and a banner container that the caller fills. The listener's showNativeExpress receives the
 * banner FrameLayout before the dialog is shown. clickDismiss runs only after the confirm button
 * cancels the dialog.
 */
package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.view.R
import java.util.Calendar
import java.util.Date
import kotlin.jvm.JvmStatic

object WithdrawSuccessDialog {
    interface WithdrawSuccessDialogListener {
        fun clickDismiss()
        fun showNativeExpress(fl_banner: FrameLayout)
    }

    /**
     * 提现成功的弹窗
     */
    @JvmStatic
    @SuppressLint("SetTextI18n")
    fun show(context: Context, type: Int, listener: WithdrawSuccessDialogListener) {
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_withdraw_success, null)

        val dialog_desc = dialogView.findViewById<TextView>(R.id.dialog_desc)
        val tv_confirm = dialogView.findViewById<TextView>(R.id.tv_confirm)
        val fl_banner = dialogView.findViewById<FrameLayout>(R.id.fl_banner)


        // Type 0 shows tomorrow's month and day; for example, on 31 January the added day rolls
        // over to 1 February, giving month index 1 + 1 = 2 and day 1. Type 1 shows a fixed
        // ten-second notice, and any other type leaves the layout's own text.
        if (type==0){
            val calender = Calendar.getInstance()
            val date = Date()

            calender.time = date
            calender.add(Calendar.DATE, 1) //把日期往后增加一天.整数往后推,负数往前移动

            val date1 = calender.time //这个时间就是日期往后推一天的结果

            // Date.month counts from 0, so 1 is added; Date.date is already the day of the month.
            dialog_desc.text="预计"+(date1.month + 1)+"月"+date1.date+"日到账(节假日顺延)"
        }else if (type==1){
            dialog_desc.text="预计10s后到账，请留意微信通知"
        }




        tv_confirm.setOnClickListener {
            dialog.cancel()

            listener.clickDismiss()
        }


        // Called synchronously before show(), so the caller gets the container while the dialog is
        // still hidden.
        listener.showNativeExpress(fl_banner)

        // Unlike the confirm button, back press or an outside tap closes the dialog without
        // calling clickDismiss.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)

        dialog.setView(dialogView)
        val window = dialog.window
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        dialog.show()
    }
}
