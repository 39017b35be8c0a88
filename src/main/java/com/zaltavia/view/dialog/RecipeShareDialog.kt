package com.zaltavia.view.dialog

import android.content.Context
import android.view.Gravity
import com.zaltavia.view.R
import per.goweii.anylayer.DragLayout
import per.goweii.anylayer.d_2

object RecipeShareDialog {
    /**
     * 分享弹出框
     */
    interface OnShareClickListener {
        fun onShareWechat()
        fun onShareWeCircle()
    }

    /**
     * type defaults to 0 and is passed only to the callback; the rest of the setup does not depend
     * on it.
     */
    fun show(context: Context, listener: OnShareClickListener, type: Int = 0) {
        d_2.b(context)                       //Context 初始化 AnyLayer
            .a(R.layout.dialog_recipe_share)              //xml 形式
            .A()
            .c(false)
            .a(DragLayout.b_2.Bottom)          //从下方进入
            .c(Gravity.BOTTOM)                        //填充底部
            .a(RecipeShareClickListener(listener), R.id.btn_share_wechat, R.id.btn_share_circle, R.id.iv_close)      //点击事件
            .a(RecipeShareCallback(type))
            .au_()
    }
}
