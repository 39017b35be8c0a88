package com.zaltavia.module_findyr.widget

import android.widget.EditText

import com.zaltavia.module_findyr.R

import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.g

internal class AttentionOfficialAccountsLayerListener() : g.h {
    override fun onShow(layer: g?) {
        val layer = layer as DialogLayer
        layer.a(layer.g(R.id.et_ems_cnpl) as EditText)

    }

    override fun onDismiss(layer: g?) {
        AttentionOfficialAccountsDialog.mHandler.removeCallbacksAndMessages(null)
        (layer as DialogLayer).D()
    }
}
