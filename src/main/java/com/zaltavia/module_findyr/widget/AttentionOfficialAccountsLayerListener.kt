/*
 * Links the code input to the soft keyboard while the official-accounts dialog is visible, and
 * undoes that when it closes.
 */
package com.zaltavia.module_findyr.widget

import android.widget.EditText

import com.zaltavia.module_findyr.R

import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

internal class AttentionOfficialAccountsLayerListener() : Layer.OnVisibleChangeListener {
    override fun onShow(layer: Layer?) {
        // This cast holds only for DialogLayer. Any other layer type would throw
        // ClassCastException.
        val layer = layer as DialogLayer
        layer.compatSoftInput(layer.getView<EditText>(R.id.et_ems_cnpl))

    }

    override fun onDismiss(layer: Layer?) {
        // Pending work on the shared handler is dropped before the soft input is released.
        AttentionOfficialAccountsDialog.mHandler.removeCallbacksAndMessages(null)
        (layer as DialogLayer).removeSoftInput()
    }
}
