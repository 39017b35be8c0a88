/*
 * Shows a tips dialog for an activity. Its three buttons all close it and report to
 * WatchVideoTipsClickListener.
 */
package com.zaltavia.module_findyr.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity

import androidx.fragment.app.FragmentActivity

import com.zaltavia.module_findyr.R

import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

object WatchVideoTipsDialog {

    fun show(context: FragmentActivity) {

        // The activity goes to AnyLayer.dialog as a plain Context, while the listener keeps it
        // typed as FragmentActivity.
        AnyLayer.dialog(context as Context)
            .contentView(R.layout.findyr_dialog_watch_video_tips)
            .cancelableOnTouchOutside(true)
            .backgroundBlurPercent(0.05f)
            .animStyle(DialogLayer.AnimStyle.ALPHA)
            .gravity(Gravity.CENTER)
            .backgroundColorInt(Color.parseColor("#33000000"))
            .onClickToDismiss(WatchVideoTipsClickListener(context), R.id.btn_dismiss,R.id.btn_continue,R.id.btn_giveup)
            .show()

    }

}
