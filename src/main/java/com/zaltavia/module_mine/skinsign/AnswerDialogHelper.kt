package com.zaltavia.module_mine.skinsign

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** The quiz's "wrong answer" notice: one button; its dismissal is reported to the listener. */
object AnswerDialogHelper {

    interface AnswerDialogListener {
        fun onDismiss()
    }

    /**
     * The button just closes the dialog; the button, back and outside taps all end in onDismiss.
     */
    fun showDialog(context: Context, listener: AnswerDialogListener) {
        AlertDialog.Builder(context)
            .setMessage("回答错误，下一题继续加油")
            .setPositiveButton("知道了", null)
            .setOnDismissListener { listener.onDismiss() }
            .show()
    }
}
