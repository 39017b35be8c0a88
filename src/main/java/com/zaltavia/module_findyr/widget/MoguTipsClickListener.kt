package com.zaltavia.module_findyr.widget

import android.view.View
import per.goweii.anylayer.Layer

/** The Mogu tips dialog's start button: hands the tap to the caller (the layer then closes). */
class MoguTipsClickListener(private val onClick: MoguTipsDialog.OnClick) : Layer.OnClickListener {
    /**
     * Only forwards the tap; dismissing is left to the layer.
     */
    override fun onClick(layer: Layer, view: View) {
        onClick.onclick()
    }
}
