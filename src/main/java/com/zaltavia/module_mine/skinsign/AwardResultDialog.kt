/*
 * Shows a full-width, non-cancelable dialog that displays the given amount and reports back
 * through a single callback. The dialog closes only through its close icon or its refresh text.
 * Both dismiss the dialog before calling onConfirm, so the caller is told of every exit.
 */
package com.zaltavia.module_mine.skinsign

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.zaltavia.module_mine.R

object AwardResultDialog {

    fun showAwardResult(context: Context,amount:String, listener: ResultListener){
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_gdt_fast_award_result, null)
        val iv_close = view.findViewById<ImageView>(R.id.iv_close)
        val tv_amount = view.findViewById<TextView>(R.id.tv_amount)
        val tv_refresh = view.findViewById<TextView>(R.id.tv_refresh)
        tv_amount.text = amount
        iv_close.setOnClickListener { dialog.dismiss(); listener.onConfirm() }
        tv_refresh.setOnClickListener { dialog.dismiss(); listener.onConfirm() }
        // Outside taps and the back key are disabled, so onConfirm is reached only through the two
        // views above.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(view)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    interface ResultListener {
        fun onConfirm()
    }

}
