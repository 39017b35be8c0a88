package com.zaltavia.module_findyr.widget

import android.view.View
import per.goweii.anylayer.Layer

/** "Fill the next bag" on the upload dialog: closes it, back to the screen where the bag's steps are done. */
object LuckBagUpdataClickListener : Layer.OnClickListener {
    override fun onClick(layer: Layer, view: View) {
        // Closes the layer; nothing else runs on this tap.
        layer.dismiss()
    }
}
