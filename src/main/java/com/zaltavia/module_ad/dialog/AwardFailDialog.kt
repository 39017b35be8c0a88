/*
 * Shows a full-width award failure dialog that cancels itself after a three-second countdown. The
 * object keeps one shared timer, and each call to show replaces it, so only the newest dialog
 * counts down. The close icon, the acknowledge text, the back key and a touch outside also cancel
 * the dialog. AwardCountDown updates the countdown text once a second and cancels its own dialog
 * when time runs out.
 */
package com.zaltavia.module_ad.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.module_ad.R

object AwardFailDialog {
    @SuppressLint("StaticFieldLeak")
    private var timer: AwardCountDown? = null
    @JvmStatic
    fun show(
        context: Context
    ) {
        val dialog = AlertDialog.Builder(context, R.style.DialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_acquire_award_fail, null)

        val countDownText: TextView = view.findViewById(R.id.tv_count_down)
        val known: TextView = view.findViewById(R.id.tv_known)
        val close: ImageView = view.findViewById(R.id.iv_close)
        // 3 秒倒计时结束后自动关闭对话框
        if (timer == null) {
            timer = AwardCountDown(3000, 1000, countDownText, dialog)
            timer?.start()
        } else {
            // Stops the earlier countdown so it no longer updates its text or cancels its dialog.
            // That older dialog then stays open until the user closes it.
            timer?.cancel()
            timer = AwardCountDown(3000, 1000, countDownText, dialog)
            timer?.start()
        }
        close.setOnClickListener { dialog.cancel() }
        known.setOnClickListener { dialog.cancel() }
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.setView(view)
        val win = dialog.window
        win?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    class AwardCountDown(
        millisInFuture: Long,
        countDownInterval: Long,
        var countDownText: TextView,
        var dialog: AlertDialog
    ) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            dialog.cancel()
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // The chained subtractions keep the remainder within a day, then an hour, then a
            // minute, and whole seconds are taken from that. For example, 2400 ms stays 2400 at
            // each step, so second is 2 and the text reads "2s".
            val day: Long =
                millisUntilFinished - millisUntilFinished / (1000 * 60 * 60 * 24) * (1000 * 60 * 60 * 24)
            val hour: Long =
                day - day / (1000 * 60 * 60) * (1000 * 60 * 60)
            val minute: Long =
                hour - hour / (1000 * 60) * (1000 * 60)
            var second = minute / 1000
            countDownText.text = "$second" + "s"
        }
    }
}
