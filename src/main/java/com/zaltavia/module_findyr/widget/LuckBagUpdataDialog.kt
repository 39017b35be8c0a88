package com.zaltavia.module_findyr.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity

import com.zaltavia.module_findyr.R

import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.d_2

/**
 * Only btn_up is wired, and through the b(...) overload rather than a(...).
 */
object LuckBagUpdataDialog {

    fun show(context: Context) {
        // With both flags false, an outside tap does not close this dialog.
        d_2.b(context)
            .a(R.layout.findyr_dialog_luck_bag)
            .c(false)
            .d(false)
            .b(0.05f)
            .a(DialogLayer.AnimStyle.ALPHA)
            .c(Gravity.CENTER)
            .e(Color.parseColor("#33000000"))
            .b(LuckBagUpdataClickListener,R.id.btn_up)
            .au_()
    }
}
