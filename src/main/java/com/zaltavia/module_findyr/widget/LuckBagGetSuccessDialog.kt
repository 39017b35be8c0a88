/*
 * Shows a centred dialog that puts the given price text into tv_sum and spins the bag image one
 * full turn. When upload is true, closing it leads to the update dialog through
 * LuckBagGetSuccessDismissListener. Each call builds a new layer and keeps nothing between calls.
 */
package com.zaltavia.module_findyr.widget

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import com.zaltavia.module_findyr.R

import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

@SuppressLint("CheckResult")
object LuckBagGetSuccessDialog {

    @SuppressLint("CheckResult")
    fun show(context: Context, price: String, upload: Boolean) {

        // The scrim #80000000 is black at alpha 0x80, about half opaque, darker than the #33000000
        // (alpha 0x33) of the other dialogs; an outside touch or btnDismiss closes it.
        AnyLayer.dialog(context)
            .contentView(R.layout.findyr_dialog_luckbag_get_success)
            .cancelableOnTouchOutside(true)
            .animStyle(DialogLayer.AnimStyle.ALPHA)
            .gravity(Gravity.CENTER)
            .backgroundColorInt(Color.parseColor("#80000000"))
            .onClickToDismiss(*intArrayOf(R.id.btnDismiss))
            .bindData(Layer.DataBinder { layer ->
                val iv_bag: ImageView = layer?.getChildView(R.id.iv_bag)!!
                // Both child views are force-unwrapped, so the layout must contain iv_bag and
                // tv_sum or binding throws.
                val tv_sum: TextView = layer.getChildView(R.id.tv_sum)!!
                tv_sum.text = price

                // The rotation runs from 0 to 360 degrees over 1000 ms and decelerates, so the bag
                // makes one turn that starts fast and comes to rest at its original angle.
                val valueAnimator = ObjectAnimator.ofFloat(iv_bag, "rotation", 0f, 360f)
                valueAnimator.interpolator = DecelerateInterpolator()
                valueAnimator.duration = 1000
                valueAnimator.start()

            })
            .onVisibleChangeListener(LuckBagGetSuccessDismissListener(upload,context))
            .show()
    }

}
