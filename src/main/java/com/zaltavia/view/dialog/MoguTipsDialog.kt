/*
 * Shows a centered, fade-animated tips dialog over a lightly blurred, translucent black backdrop,
 * which closes when the user taps outside it. A tap on the start button dismisses the dialog and
 * goes to a TipsButtonListener that wraps the caller's listener. Visibility changes go to a
 * TipsDismissCallback that receives the three strings and the same listener.
 */
package com.zaltavia.view.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import com.zaltavia.view.R
import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.AnyLayer

object MoguTipsDialog {

    interface TipsListener {
        fun getBanner(fl_banner: FrameLayout)
        fun onclick()
    }

    fun show(context: Context, tv_sum: String, tv_unit_price: String, tv_subsidy: String, onClick: TipsListener) {


        AnyLayer.dialog(context)
            .contentView(R.layout.findyr_dialog_task_mogu_tips)
            .cancelableOnTouchOutside(true)
            .backgroundBlurPercent(0.05f)
            .animStyle(DialogLayer.AnimStyle.ALPHA)
            .gravity(Gravity.CENTER)
            .backgroundColorInt(Color.parseColor("#33000000"))
            .onClickToDismiss(TipsButtonListener(onClick), R.id.btnStart)
            .onVisibleChangeListener(TipsDismissCallback(tv_sum, tv_unit_price, tv_subsidy, onClick))
            .show()
    }


}
