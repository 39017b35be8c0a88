package com.zaltavia.module_findyr.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity

import androidx.fragment.app.FragmentActivity

import com.umeng.socialize.UMAuthListener
import com.zaltavia.module_findyr.R

import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.d_2

/**
 * Passes the UMAuthListener to the click listener, which uses it when btnBind is tapped.
 */
object WechatTipsDialog {


    fun show(context: FragmentActivity, umAuthListener: UMAuthListener) {

        // The cast selects the Context overload of the builder.
        d_2.b(context as Context)
            .a(R.layout.findyr_dialog_wechat_tips)
            .c(true)
            .b(0.05f)
            .a(DialogLayer.AnimStyle.ALPHA)
            .c(Gravity.CENTER)
            .e(Color.parseColor("#33000000"))
            .a(WechatTipsClickListener(context,umAuthListener), R.id.btnDismiss,R.id.btnBind)
            .au_()
    }
}
