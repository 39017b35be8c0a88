/*
 * Has two separate entry points. show opens a tips dialog whose start button closes it and passes
 * the caller's OnClick to MoguTipsClickListener. The three text values go only to
 * MoguTipsDismissListener. getBanner loads a banner ad into a container it is given.
 */
package com.zaltavia.module_findyr.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout

import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.module_ad.manager.BannerAdManager
import com.zaltavia.module_findyr.R

import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.AnyLayer

object MoguTipsDialog {

    fun show(context: Context,  tv_sum: String, tv_unit_price: String,tv_subsidy: String, onClick: OnClick) {

        AnyLayer.dialog(context)
            .contentView(R.layout.findyr_dialog_task_mogu_tips)
            .cancelableOnTouchOutside(true)
            .backgroundBlurPercent(0.05f)
            .animStyle(DialogLayer.AnimStyle.ALPHA)
            .gravity(Gravity.CENTER)
            .backgroundColorInt(Color.parseColor("#33000000"))
            .onClickToDismiss(MoguTipsClickListener(onClick), R.id.btnStart)
            .onVisibleChangeListener(MoguTipsDismissListener(tv_sum, tv_unit_price,tv_subsidy))
            .show()

    }

    interface OnClick {
        fun onclick()
    }




    /**
     *  banner
     */
    fun getBanner(fl_banner: FrameLayout) {

        // The ad manager is tied to whichever activity ActivityManager reports as current, not to
        // the container's own context, so call this while the intended activity is in front.
        val banner = BannerAdManager(ActivityManager.getInstance().currentActivity(), fl_banner)
        banner.loadAd()
        banner.setLoadAdCallback(MoguTipsBannerCallback())
        banner.setShowActionCallback(MoguTipsBannerListener())
    }


}
