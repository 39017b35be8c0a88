package com.zaltavia.module_findyr.widget

import com.zaltavia.module_ad.manager.BannerAdManager

/** The Mogu tips dialog's banner load: nothing to do once an ad is in. */
class MoguTipsBannerCallback : BannerAdManager.LoadAdCallback {
    /**
     * adId may be null; it is not used here.
     */
    override fun onLoad(adId: String?) {
    }
}
