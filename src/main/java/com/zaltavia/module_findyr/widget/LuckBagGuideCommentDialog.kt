/*
 * Shows a centred guide dialog that can't be closed by an outside touch or the back key, so only
 * iv_close or tv_go_comment ends it.
 */
package com.zaltavia.module_findyr.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity

import com.zaltavia.module_findyr.R

import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

object LuckBagGuideCommentDialog {

    fun show(context: Context) {
        AnyLayer.dialog(context)
                .contentView(R.layout.findyr_dialog_guide_comment)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundBlurPercent(0.05f)
                .animStyle(DialogLayer.AnimStyle.ALPHA)
                .gravity(Gravity.CENTER)
                .backgroundColorInt(Color.parseColor("#33000000"))
                .onClickToDismiss(LuckBagGuideCommentListener(context), R.id.iv_close,R.id.tv_go_comment)
                .show()
    }
}
