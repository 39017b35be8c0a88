/*
 * Shows a centred loading dialog over a lightly blurred scrim that closes on an outside touch or
 * on btnDismiss.
 */
package com.zaltavia.module_findyr.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity

import com.zaltavia.module_findyr.R

import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

object LuckBagLoadingDialog {

    fun show(context: Context) {

        AnyLayer.dialog(context)
            .contentView(R.layout.findyr_dialog_luck_bag_loading)
            .cancelableOnTouchOutside(true)
            .backgroundBlurPercent(0.05f)
            .animStyle(DialogLayer.AnimStyle.ALPHA)
            .gravity(Gravity.CENTER)
            .backgroundColorInt(Color.parseColor("#33000000"))
            .onClickToDismiss(LuckBagLoadingClickListener,R.id.btnDismiss)
            .show()
    }

    interface OnClick {
        fun onclick()
    }
}
