/*
 * Shows a dimmed bottom share sheet with its own layout that can be dragged down to close but
 * ignores outside taps. Taps on the WeChat button, the circle button and the close icon dismiss it
 * through a RecipeShareClickListener wrapping the caller's listener.
 */
package com.zaltavia.view.dialog

import android.content.Context
import android.view.Gravity
import com.zaltavia.view.R
import per.goweii.anylayer.DragLayout
import per.goweii.anylayer.AnyLayer

object RecipeShareDialog {
    /**
     * 分享弹出框
     */
    interface OnShareClickListener {
        fun onShareWechat()
        fun onShareWeCircle()
    }

    /**
     * type defaults to 0 and is used only to build a new RecipeShareCallback for this showing.
     */
    fun show(context: Context, listener: OnShareClickListener, type: Int = 0) {
        AnyLayer.dialog(context)                       //Context 初始化 AnyLayer
            .contentView(R.layout.dialog_recipe_share)              //xml 形式
            .backgroundDimDefault()
            .cancelableOnTouchOutside(false)
            .dragDismiss(DragLayout.DragStyle.Bottom)          //从下方进入
            .gravity(Gravity.BOTTOM)                        //填充底部
            .onClickToDismiss(RecipeShareClickListener(listener), R.id.btn_share_wechat, R.id.btn_share_circle, R.id.iv_close)      //点击事件
            .onVisibleChangeListener(RecipeShareCallback(type))
            .show()
    }
}
