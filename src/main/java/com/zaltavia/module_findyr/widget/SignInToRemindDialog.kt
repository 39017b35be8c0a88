/*
 * Builds the sign-in reminder dialog. btnDismiss or an outside touch closes it, while btn_open
 * passes the calendar read and write permissions and rule_id to SignInToRemindClickListener.
 */
package com.zaltavia.module_findyr.widget

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity

import com.zaltavia.module_findyr.R

import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

@SuppressLint("CheckResult")
object SignInToRemindDialog {

    fun show(context: Context,rule_id:Int) {

        // The permission list is built on each call and handed to the listener, which requests it
        // only when btn_open is tapped.
        val permissionsGroup: Array<String> = arrayOf(
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR
        )
        AnyLayer.dialog(context)
                .contentView(R.layout.findyr_dialog_sign_to_remind)
                .cancelableOnTouchOutside(true)
                .backgroundBlurPercent(0.05f)
            .animStyle(DialogLayer.AnimStyle.ALPHA)
            .gravity(Gravity.CENTER)
            .backgroundColorInt(Color.parseColor("#33000000"))
            .onClickToDismiss(*intArrayOf(R.id.btnDismiss))
            .onClick(SignInToRemindClickListener(context,permissionsGroup,rule_id),R.id.btn_open)
            .show()
    }

    interface OnClick {
        fun onclick()
    }
}
