package com.zaltavia.module_ad.manager

import android.app.Activity
import android.view.View
import android.widget.FrameLayout

/**
 * Loads a banner ad into a screen's frame: a GDT native ad (NativeUnifiedAD, the ad config's GDT
 * position) shows in it and is reported to both callbacks; without an ad the frame is hidden.
 */
class BannerAdManager(private val activity: Activity?, private val container: FrameLayout) {

    /** Told the ad network (ad_id) whose banner was loaded. */
    interface LoadAdCallback {
        fun onLoad(adId: String?)
    }

    /** Told when the banner shows and when the user closes it. */
    interface ShowActionCallback {
        fun onShow()

        fun onClose()
    }

    private var loadAdCallback: LoadAdCallback? = null
    private var showActionCallback: ShowActionCallback? = null

    fun setLoadAdCallback(callback: LoadAdCallback) {
        loadAdCallback = callback
    }

    fun setShowActionCallback(callback: ShowActionCallback) {
        showActionCallback = callback
    }

    fun loadAd() {
        // Cleared first, so a second loadAd does not leave the old banner beside the new one.
        container.removeAllViews()
        loadGdtAd(container, {
            // Made visible only once an ad is bound; without one the frame is GONE and takes no
            // space.
            container.visibility = View.VISIBLE
            // Always reports GDT_AD_ID, as GDT is the only network loaded here.
            loadAdCallback?.onLoad(GDT_AD_ID)
            showActionCallback?.onShow()
        }, { container.visibility = View.GONE })
    }
}
