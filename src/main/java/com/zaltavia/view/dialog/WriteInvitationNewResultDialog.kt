/*
 * Shows the amount text as given, unformatted, in an AlertDialog whose confirm button only
 * dismisses it; a back press or outside tap also closes it, and nothing is reported back.
 */
package com.zaltavia.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.view.R

/** The reward for binding an invite code. */
object WriteInvitationNewResultDialog {

    @JvmStatic
    fun show(context: Context, amount: String) {
        val dialog = AlertDialog.Builder(context).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_write_invitation_result, null)
        view.requireViewById<TextView>(R.id.tv_amount).text = amount
        view.requireViewById<TextView>(R.id.tv_confirm).setOnClickListener { dialog.dismiss() }
        dialog.setView(view)
        dialog.show()
    }
}
