package com.zaltavia.module_findyr.widget

import android.widget.EditText

import com.zaltavia.module_findyr.R

import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.g

internal class AttentionOfficialWechatLayerListener() : g.h {
    override fun onShow(layer: g?) {
        val dialogLayer = (layer as DialogLayer)
        dialogLayer.a(dialogLayer.g(R.id.et_ems_cnpl) as EditText)
    }

    override fun onDismiss(layer: g?) {
        AttentionOfficialWechatDialog.mHandler.removeCallbacksAndMessages(null)
        (layer as DialogLayer).D()
    }
}
