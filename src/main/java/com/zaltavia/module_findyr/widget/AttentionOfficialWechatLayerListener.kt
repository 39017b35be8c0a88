/*
 * Keeps the Wechat dialog's code input working with the soft keyboard while it is visible, and
 * releases that on dismiss.
 */
package com.zaltavia.module_findyr.widget

import android.widget.EditText

import com.zaltavia.module_findyr.R

import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

internal class AttentionOfficialWechatLayerListener() : Layer.OnVisibleChangeListener {
    override fun onShow(layer: Layer?) {
        // This cast assumes a DialogLayer, which is what AttentionOfficialWechatDialog creates.
        val dialogLayer = (layer as DialogLayer)
        dialogLayer.compatSoftInput(dialogLayer.getView<EditText>(R.id.et_ems_cnpl))
    }

    override fun onDismiss(layer: Layer?) {
        // The shared handler is cleared first, then the soft input is removed.
        AttentionOfficialWechatDialog.mHandler.removeCallbacksAndMessages(null)
        (layer as DialogLayer).removeSoftInput()
    }
}
