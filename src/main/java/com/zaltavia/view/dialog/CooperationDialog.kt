/*
 * Builds the dialog from its layout, fills in the account text, has Glide load the QR image by
 * URL, and routes the save and copy taps to the listener.
 */
package com.zaltavia.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.zaltavia.view.R

/** 商务合作: the business WeChat account and its QR code, with buttons to save the code or copy the account. */
object CooperationDialog {

    interface OnClickListener {
        fun onSave()
        fun onCopy()
    }

    @JvmStatic
    fun show(context: Context, account: String, qrUrl: String, listener: OnClickListener) {
        val dialog = AlertDialog.Builder(context).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_cooperation, null)
        view.requireViewById<TextView>(R.id.tv_account).text = account
        val qr = view.requireViewById<ImageView>(R.id.iv_qr_code)
        Glide.with(qr).load(qrUrl).into(qr)
        // Neither button dismisses the dialog; it stays open after save or copy until the user
        // cancels it, since it is cancelable by default.
        view.requireViewById<TextView>(R.id.tv_save).setOnClickListener { listener.onSave() }
        view.requireViewById<TextView>(R.id.tv_copy).setOnClickListener { listener.onCopy() }
        dialog.setView(view)
        dialog.show()
    }
}
