/*
 * Shows a tips dialog whose dismiss and bind buttons both close it. Both buttons go to
 * WechatTipsClickListener along with the activity and the caller's Umeng UMAuthListener.
 */
package com.zaltavia.module_findyr.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity

import androidx.fragment.app.FragmentActivity

import com.umeng.socialize.UMAuthListener
import com.zaltavia.module_findyr.R

import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.AnyLayer

object WechatTipsDialog {


    fun show(context: FragmentActivity, umAuthListener: UMAuthListener) {

        AnyLayer.dialog(context as Context)
            .contentView(R.layout.findyr_dialog_wechat_tips)
            .cancelableOnTouchOutside(true)
            .backgroundBlurPercent(0.05f)
            .animStyle(DialogLayer.AnimStyle.ALPHA)
            .gravity(Gravity.CENTER)
            .backgroundColorInt(Color.parseColor("#33000000"))
            .onClickToDismiss(WechatTipsClickListener(context,umAuthListener), R.id.btnDismiss,R.id.btnBind)
            .show()
    }
}
