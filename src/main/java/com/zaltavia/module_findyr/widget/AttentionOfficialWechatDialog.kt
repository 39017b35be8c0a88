package com.zaltavia.module_findyr.widget

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity

import com.zaltavia.module_findyr.R

import per.goweii.anylayer.DialogLayer

object AttentionOfficialWechatDialog {
    val mHandler: Handler = Handler(Looper.getMainLooper())
    fun show(context: Context, rule_id: Int, imageUrl: String, nickname: String) {


        per.goweii.anylayer.d_2.b(context)
            .a(R.layout.findyr_dialog_attention_official_wechat)
            .c(true)
            .b(0.05f)
            .a(DialogLayer.a_2.ALPHA)
            .c(Gravity.CENTER)
            .e(Color.parseColor("#33000000"))
            .b(AttentionOfficialWechatClickListener(imageUrl, context, rule_id), R.id.item_btn_get, R.id.item_btn_scan)
            .a(AttentionOfficialWechatShowListener(context, imageUrl, nickname))
            .a(intArrayOf(R.id.btnDismiss))
            .a(AttentionOfficialWechatLayerListener())
            .au_()
    }
}
