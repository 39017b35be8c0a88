package com.zaltavia.module_findyr.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity

import com.zaltavia.module_findyr.R

import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.d_2

/**
 * A tap outside may close this dialog. LuckBagLoadingClickListener is used as a single shared
 * object for the dismiss button.
 */
object LuckBagLoadingDialog {

    fun show(context: Context) {

        d_2.b(context)
            .a(R.layout.findyr_dialog_luck_bag_loading)
            .c(true)
            .b(0.05f)
            .a(DialogLayer.AnimStyle.ALPHA)
            .c(Gravity.CENTER)
            .e(Color.parseColor("#33000000"))
            .a(LuckBagLoadingClickListener,R.id.btnDismiss)
            .au_()
    }

    /**
     * Declared here for callers. show() takes no OnClick.
     */
    interface OnClick {
        fun onclick()
    }
}
