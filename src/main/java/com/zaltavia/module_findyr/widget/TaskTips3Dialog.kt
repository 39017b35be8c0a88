package com.zaltavia.module_findyr.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity

import com.zaltavia.module_findyr.R

import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.d_2

object TaskTips3Dialog {

    /**
     * Same as TaskTips1Dialog except for the layout. url and onClick go to TaskTips3ClickListener,
     * which handles all three buttons.
     */
    fun show(context: Context,url:String,onClick: OnClick) {

        d_2.b(context)
            .a(R.layout.findyr_dialog_task_tips_3)
            .c(true)
            .b(0.05f)
            .a(DialogLayer.AnimStyle.ALPHA)
            .c(Gravity.CENTER)
            .e(Color.parseColor("#33000000"))
            .a(TaskTips3ClickListener(url,context,onClick), R.id.btnVideo,R.id.btnStart,R.id.btnClose)
            .au_()

    }

    interface OnClick {
        fun onclick()
    }
}
