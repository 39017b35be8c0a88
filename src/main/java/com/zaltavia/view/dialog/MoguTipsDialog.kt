package com.zaltavia.view.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import com.zaltavia.view.R
import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.d_2

/**
 * Stateless holder: each show call builds a new layer, so nothing carries over between dialogs.
 */
object MoguTipsDialog {

    interface TipsListener {
        fun getBanner(fl_banner: FrameLayout)
        fun onclick()
    }

    fun show(context: Context, tv_sum: String, tv_unit_price: String, tv_subsidy: String, onClick: TipsListener) {


        // The three texts and the listener go only to TipsDismissCallback and TipsButtonListener;
        // the button listener is bound to btnStart alone.
        d_2.b(context)
            .a(R.layout.findyr_dialog_task_mogu_tips)
            .c(true)
            .b(0.05f)
            .a(DialogLayer.a_2.ALPHA)
            .c(Gravity.CENTER)
            .e(Color.parseColor("#33000000"))
            .a(TipsButtonListener(onClick), R.id.btnStart)
            .a(TipsDismissCallback(tv_sum, tv_unit_price, tv_subsidy, onClick))
            .au_()
    }


}
