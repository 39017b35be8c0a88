package com.zaltavia.module_findyr.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity

import com.zaltavia.module_findyr.R

import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.d_2

/**
 * One listener handles the video, start and close buttons. url and onClick are given to it.
 */
object TaskTips1Dialog {

    fun show(context: Context,url:String,onClick: OnClick) {

        // An outside tap may close this dialog.
        d_2.b(context)
            .a(R.layout.findyr_dialog_task_tips_1)
            .c(true)
            .b(0.05f)
            .a(DialogLayer.AnimStyle.ALPHA)
            .c(Gravity.CENTER)
            .e(Color.parseColor("#33000000"))
            .a(TaskTips1ClickListener(url,context,onClick), R.id.btnVideo,R.id.btnStart,R.id.btnClose)
            .au_()
    }

    interface OnClick {
        fun onclick()
    }
}
