package com.zaltavia.module_findyr.widget

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity

import com.zaltavia.module_findyr.R

import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.d_2

/**
 * Suppresses the lint warning on the unused builder result.
 */
@SuppressLint("CheckResult")
object SignInToRemindDialog {

    /**
     * rule_id is passed through to the event posted once the calendar reminder has been set.
     */
    fun show(context: Context,rule_id:Int) {

        // Reading and writing are both requested, since the listener deletes the old event before
        // adding a new one.
        val permissionsGroup: Array<String> = arrayOf(
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR
        )
        d_2.b(context)
                .a(R.layout.findyr_dialog_sign_to_remind)
                .c(true)
                .b(0.05f)
            .a(DialogLayer.AnimStyle.ALPHA)
            .c(Gravity.CENTER)
            .e(Color.parseColor("#33000000"))
            .a(*intArrayOf(R.id.btnDismiss))
            .b(SignInToRemindClickListener(context,permissionsGroup,rule_id),R.id.btn_open)
            .au_()
    }

    interface OnClick {
        fun onclick()
    }
}
