/*
 * Singleton that shows a centred, fading dialog where the user enters a code for a given rule.
 * Clicks on item_btn_get and item_btn_scan go to an AttentionOfficialAccountsClickListener built
 * with the context and rule id. btnDismiss just closes the dialog.
 * AttentionOfficialAccountsLayerListener manages the soft keyboard and clears mHandler on dismiss.
 */
package com.zaltavia.module_findyr.widget

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity

import com.zaltavia.module_findyr.R

import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.DialogLayer

object AttentionOfficialAccountsDialog {
    /**
     * Because this is an object, one main-thread handler is shared by every showing of the dialog.
     * AttentionOfficialAccountsLayerListener removes all its callbacks and messages on each
     * dismiss.
     */
    val mHandler: Handler = Handler(Looper.getMainLooper())

    fun show(context: Context, rule_id: Int) {

        AnyLayer.dialog(context)
            .contentView(R.layout.findyr_dialog_attention_official_accounts2)
            .cancelableOnTouchOutside(true)
            .backgroundBlurPercent(0.05f)
            .animStyle(DialogLayer.AnimStyle.ALPHA)
            .gravity(Gravity.CENTER)
            .backgroundColorInt(Color.parseColor("#33000000"))
            .onClick(
                AttentionOfficialAccountsClickListener(
                    context, rule_id
                ), R.id.item_btn_get, R.id.item_btn_scan
            )
            .onClickToDismiss(*intArrayOf(R.id.btnDismiss))
            .onVisibleChangeListener(AttentionOfficialAccountsLayerListener())
            .show()
    }
}
