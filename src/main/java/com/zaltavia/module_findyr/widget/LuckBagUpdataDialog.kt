/*
 * Shows a centred dialog that can't be closed by an outside touch or the back key.
 */
package com.zaltavia.module_findyr.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity

import com.zaltavia.module_findyr.R

import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

object LuckBagUpdataDialog {

    fun show(context: Context) {
        AnyLayer.dialog(context)
            .contentView(R.layout.findyr_dialog_luck_bag)
            .cancelableOnTouchOutside(false)
            .cancelableOnClickKeyBack(false)
            .backgroundBlurPercent(0.05f)
            .animStyle(DialogLayer.AnimStyle.ALPHA)
            .gravity(Gravity.CENTER)
            .backgroundColorInt(Color.parseColor("#33000000"))
            .onClick(LuckBagUpdataClickListener,R.id.btn_up)
            .show()
    }
}
