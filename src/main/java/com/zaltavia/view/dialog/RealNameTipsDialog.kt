/*
 * Inflates the tip into an AlertDialog with cancel and confirm buttons; only confirm reaches the
 * listener, while cancel, back or an outside tap just close it.
 */
package com.zaltavia.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.view.R

/** Tells the user to verify their real name first; "去认证" hands over to [OnClick.jump]. */
object RealNameTipsDialog {

    interface OnClick {
        fun jump()
    }

    @JvmStatic
    fun show(context: Context, listener: OnClick) {
        val dialog = AlertDialog.Builder(context).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_real_name_tips, null)
        view.requireViewById<TextView>(R.id.tv_cancel).setOnClickListener { dialog.dismiss() }
        view.requireViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // Closing first means the tip does not stay on screen behind whatever jump() opens.
            dialog.dismiss()
            listener.jump()
        }
        dialog.setView(view)
        dialog.show()
    }
}
