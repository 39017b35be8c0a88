package com.zaltavia.module_findyr.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity

import com.zaltavia.module_findyr.R

import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.d_2

/**
 * Both close and go-comment share one listener, which must tell them apart by view id.
 */
object LuckBagGuideCommentDialog {

    fun show(context: Context) {
        // Both flags are false, unlike the loading dialog, so an outside tap does not close this
        // dialog.
        d_2.b(context)
                .a(R.layout.findyr_dialog_guide_comment)
                .c(false)
                .d(false)
                .b(0.05f)
                .a(DialogLayer.AnimStyle.ALPHA)
                .c(Gravity.CENTER)
                .e(Color.parseColor("#33000000"))
                .a(LuckBagGuideCommentListener(context), R.id.iv_close,R.id.tv_go_comment)
                .au_()
    }
}
