package com.zaltavia.module_findyr.widget

import com.zaltavia.module_ad.manager.BannerAdManager

/** The Mogu tips dialog's banner shown or closed: nothing to do. */
class MoguTipsBannerListener : BannerAdManager.ShowActionCallback {
    /**
     * Neither showing nor closing the banner changes the dialog.
     */
    override fun onShow() {
    }

    override fun onClose() {
    }
}
