/*
 * Builds a modal confirmation dialog from a custom layout with a message and two labelled buttons.
 * Each button first dismisses the dialog and then calls its callback method, so a callback that
 * opens another dialog never stacks on top of this one.
 */
package com.zaltavia.module_mine.skinsign

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.module_mine.R

/**
 * The promotion dialogs' question box: a message with a cancel and a confirm button; either button
 * closes it and then tells the callback.
 */
object ConfirmDialogs {

    interface ConfirmCallback {
        fun onCancel()
        fun onConfirm()
    }

    fun show(context: Context, msg: String, cancelText: String, okText: String, callback: ConfirmCallback) {
        // The dialog is created before the view is inflated so that the button listeners can
        // capture it for dismissal.
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_zb_confirm, null)
        view.findViewById<TextView>(R.id.tv_msg).text = msg
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        val tvOk = view.findViewById<TextView>(R.id.tv_ok)
        tvCancel.text = cancelText
        tvOk.text = okText
        tvCancel.setOnClickListener {
            // Dismissing first means the dialog is already closed when onCancel runs.
            dialog.dismiss()
            callback.onCancel()
        }
        tvOk.setOnClickListener {
            dialog.dismiss()
            callback.onConfirm()
        }
        dialog.setView(view)
        // Back presses and taps outside cannot close it, so the only ways out are the two buttons,
        // and one callback always fires.
        dialog.setCancelable(false)
        dialog.show()
    }
}
