/*
 * Inflates the notice into an AlertDialog with cancel and confirm buttons; cancel, a back press or
 * an outside tap closes it without calling the listener.
 */
package com.zaltavia.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.view.R

/** The rules shown before publishing a task; agreeing hands over to [CompleteListener.complete]. */
object PublishNoticeDialog {

    interface CompleteListener {
        fun complete()
    }

    @JvmStatic
    fun show(context: Context, listener: CompleteListener) {
        val dialog = AlertDialog.Builder(context).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_publish_notice, null)
        view.requireViewById<TextView>(R.id.tv_cancel).setOnClickListener { dialog.dismiss() }
        view.requireViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // Dismissed before complete() runs, so the notice is already gone whatever the
            // listener opens next.
            dialog.dismiss()
            listener.complete()
        }
        dialog.setView(view)
        dialog.show()
    }
}
