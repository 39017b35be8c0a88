/*
 * Dismiss hook for the success dialog: when upload is true, closing it opens LuckBagUpdataDialog
 * with the stored context, and onShow does nothing.
 */
package com.zaltavia.module_findyr.widget

import android.content.Context

import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

class LuckBagGetSuccessDismissListener(val upload: Boolean,val context: Context): Layer.OnVisibleChangeListener {
    override fun onShow(layer: Layer?) {
    }

    override fun onDismiss(layer: Layer?) {
        if (upload){
            LuckBagUpdataDialog.show(context)
        }
    }
}
