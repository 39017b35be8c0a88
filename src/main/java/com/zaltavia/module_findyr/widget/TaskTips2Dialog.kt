/*
 * Shows the second task tips dialog. Its video, start and close buttons each close it and go to
 * TaskTips2ClickListener, which holds the url, context and the caller's OnClick.
 */
package com.zaltavia.module_findyr.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity

import com.zaltavia.module_findyr.R

import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

object TaskTips2Dialog {

    fun show(context: Context,url:String,onClick: OnClick) {

        AnyLayer.dialog(context)
            .contentView(R.layout.findyr_dialog_task_tips_2)
            .cancelableOnTouchOutside(true)
            .backgroundBlurPercent(0.05f)
            .animStyle(DialogLayer.AnimStyle.ALPHA)
            .gravity(Gravity.CENTER)
            .backgroundColorInt(Color.parseColor("#33000000"))
            .onClickToDismiss(TaskTips2ClickListener(url,context,onClick), R.id.btnVideo,R.id.btnStart,R.id.btnClose)
            .show()

    }

    interface OnClick {
        fun onclick()
    }
}
