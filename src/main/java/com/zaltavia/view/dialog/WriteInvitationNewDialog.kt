package com.zaltavia.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.view.R

/**
 * 填写邀请码: the user types an inviter's code; "确定" hands a non-empty code to
 * [BindingInvitation.binding] and leaves the dialog open (the caller closes it once the code is bound).
 */
object WriteInvitationNewDialog {

    interface BindingInvitation {
        fun binding(code: String)
    }

    @JvmStatic
    fun show(context: Context, listener: BindingInvitation): AlertDialog {
        val dialog = AlertDialog.Builder(context).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_write_invitation, null)
        val input = view.requireViewById<EditText>(R.id.et_code)
        view.requireViewById<TextView>(R.id.tv_cancel).setOnClickListener { dialog.dismiss() }
        view.requireViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // Trimmed, so a code of only spaces counts as empty and is ignored.
            val code = input.text.toString().trim()
            if (code.isNotEmpty()) {
                listener.binding(code)
            }
        }
        dialog.setView(view)
        dialog.show()
        // The caller keeps this dialog to close it, since confirm alone never does.
        return dialog
    }
}
