package com.zaltavia.module_findyr.widget

import android.content.Context

import per.goweii.anylayer.g

/**
 * Holds the upload flag so that closing the success dialog can lead into the upload dialog.
 */
class LuckBagGetSuccessDismissListener(val upload: Boolean,val context: Context): g.h {
    override fun onShow(layer: g?) {
    }

    /**
     * The upload dialog opens only after this layer has closed, so the two never show at once.
     */
    override fun onDismiss(layer: g?) {
        if (upload){
            LuckBagUpdataDialog.show(context)
        }
    }
}
