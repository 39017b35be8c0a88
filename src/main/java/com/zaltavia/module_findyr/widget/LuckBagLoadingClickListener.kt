package com.zaltavia.module_findyr.widget

import android.view.View
import per.goweii.anylayer.Layer

/** The close button of the bag-loading dialog: the dialog closes itself (onClickToDismiss); nothing else happens. */
object LuckBagLoadingClickListener : Layer.OnClickListener {
    /**
     * Nothing to do here; the layer dismisses itself on this click.
     */
    override fun onClick(layer: Layer, view: View) {
    }
}
