package com.zaltavia.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.view.R

/** "Award received" dialog: the amount, and room under it for the caller's native ad. */
object AccountDialog3_2 {

    interface AccountDialog3_2Listener {
        /** The dialog was closed. */
        fun complete()

        /** Load the ad into these containers (GDT layout/container, CSJ layout/container). */
        fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout)
    }

    /** unit 1 shows the amount in coins, any other value in yuan. */
    @JvmStatic
    fun show(context: Context, unit: Int, amount: String, listener: AccountDialog3_2Listener) {
        val dialog = AlertDialog.Builder(context).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_account3_2, null)
        view.requireViewById<TextView>(R.id.tv_price).text = amount
        view.requireViewById<TextView>(R.id.tv_unit).setText(if (unit == 1) R.string.frame_unit_coin else R.string.frame_unit_yuan)
        view.requireViewById<TextView>(R.id.tv_continue).setOnClickListener {
            dialog.dismiss()
            listener.complete()
        }
        // Back and outside taps do not close the dialog, so complete() runs only through the
        // continue button.
        dialog.setCancelable(false)
        dialog.setView(view)
        dialog.show()
        // Full width is set once the window is showing.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The containers are handed over after show(), so they are already attached when the ad
        // loads into them.
        listener.showNativeExpress(
            view.requireViewById<FrameLayout>(R.id.fl_layout), view.requireViewById<FrameLayout>(R.id.fl_container),
            view.requireViewById<FrameLayout>(R.id.fl_layout_csj), view.requireViewById<FrameLayout>(R.id.fl_container_csj)
        )
    }
}
