/*
 * Shows a dismissible AnyLayer dialog inflated from a fixed layout, and keeps one mutable command
 * text on the singleton.
 */
package com.zaltavia.module_e_commerce.widget

import android.content.Context
import android.graphics.Color
import com.zaltavia.module_e_commerce.R
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

object TaoCommandDialog {

    /**
     * As a var on an object, this text is process-wide state that any caller can replace.
     */
    var content: String = "1.0￥JuB7XbJpiVn￥ https://m.tb.cn/h.\n4nUm6ny  红豆早餐心里软夹心吐司紫米\n糕点营养美味健康必备"

    // Shows the command dialog over a translucent dark background.
    fun show(context: Context) {
        // The colour is ARGB, so alpha 0x33 gives about 20% opaque black (51 of 255); the empty
        // binder leaves the views as inflated.
        AnyLayer.dialog(context)
            .contentView(R.layout.e_commerce_dialog_tao_command)
            .cancelableOnTouchOutside(true)
            .backgroundBlurPercent(0.05f)
            .backgroundColorInt(Color.parseColor("#33000000"))
            .bindData(Layer.DataBinder { })
            .show()
    }
}
