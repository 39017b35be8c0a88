package com.zaltavia.module_findyr.widget

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity

import com.zaltavia.module_findyr.R

import per.goweii.anylayer.DialogLayer

object AttentionOfficialAccountsDialog {
    val mHandler: Handler = Handler(Looper.getMainLooper())

    fun show(context: Context, rule_id: Int) {

        per.goweii.anylayer.d_2.b(context)
            .a(R.layout.findyr_dialog_attention_official_accounts2)
            .c(true)
            .b(0.05f)
            .a(DialogLayer.a_2.ALPHA)
            .c(Gravity.CENTER)
            .e(Color.parseColor("#33000000"))
            .b(
                AttentionOfficialAccountsClickListener(
                    context, rule_id
                ), R.id.item_btn_get, R.id.item_btn_scan
            )
            .a(intArrayOf(R.id.btnDismiss))
            .a(AttentionOfficialAccountsLayerListener())
            .au_()
    }
}
