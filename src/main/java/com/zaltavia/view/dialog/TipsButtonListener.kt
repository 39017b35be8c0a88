package com.zaltavia.view.dialog

import android.view.View
import per.goweii.anylayer.Layer

/** The Mogu tips dialog's start button: hands the tap to the caller (the layer then closes). */
class TipsButtonListener(private val listener: MoguTipsDialog.TipsListener) : Layer.OnClickListener {
    override fun onClick(layer: Layer, v: View) {
        // Every bound view triggers onclick, whichever one was tapped.
        listener.onclick()
    }
}
