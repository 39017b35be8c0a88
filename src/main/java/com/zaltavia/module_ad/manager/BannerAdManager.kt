package com.zaltavia.module_ad.manager

import android.app.Activity
import android.view.View
import android.widget.FrameLayout

/**
 * Loads a banner ad into a screen's frame. The ad networks are not served in this build (their SDKs
 * are plain stand-ins that deliver no ad), so a load ends with the frame emptied and hidden and no
 * callback.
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
        container.removeAllViews()
        container.visibility = View.GONE
    }
}
