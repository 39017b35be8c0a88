/*
 * Shows a full-width modal award dialog with an amount and its unit, which can be left only
 * through its two controls. The close icon and the continue text both call the listener's go()
 * before dismissing, so either way out reports to the caller in the same way.
 */
package com.zaltavia.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.view.R

object SkinAcquireAwardDialog {

    interface Click {

        fun go()
    }

    /**
     * coins is shown exactly as given and defaults to "0" when omitted.
     */
    fun show(context: Context, unit:Int, coins:String="0", listener: Click) {

        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_skin_acquire_award, null)

        val tv_price: TextView = dialogView.findViewById(R.id.tv_price)
        val tv_unit: TextView = dialogView.findViewById(R.id.tv_unit)
        val iv_close: ImageView = dialogView.findViewById(R.id.iv_close)
        val tv_continue: TextView = dialogView.findViewById(R.id.tv_continue)


        tv_price.text=coins
        // Only unit 1 shows the coin label; any other value, including 0, shows the currency
        // label.
        if (unit==1){
            tv_unit.text="金币"
        }else{
            tv_unit.text="元"
        }


        iv_close.setOnClickListener {

            listener.go()
            dialog.dismiss()
        }


        tv_continue.setOnClickListener {

            listener.go()
            dialog.dismiss()

        }


        // With back press and outside taps both disabled, the dialog closes only through the two
        // click handlers above, and each calls go() first.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)

        dialog.setView(dialogView)
        // Stretches the window to full width and content height; the null check skips this step
        // when the dialog has no window.
        val window = dialog.window
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        dialog.show()

    }


}
