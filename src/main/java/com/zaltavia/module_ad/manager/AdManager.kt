package com.zaltavia.module_ad.manager

import android.app.Activity

/**
 * The app's rewarded-video loader for one screen. A shown ad reports its ad id through the load
 * callback; the state listener follows the video's stages (reward earned, up to four videos shown
 * and closed). The video ad networks are plain stand-ins in this build (they deliver no ad), so a
 * load ends in [AdStateListener.onLoadFailed].
 */
class AdManager(private val activity: Activity) {

    interface AdLoadCallback {
        fun onLoad(adId: String?)
    }

    interface AdStateListener {
        fun onRewardEarned()

        fun onVideoClosed()

        fun onDismissLoading()

        fun onSecondaryClosed()

        fun onSecondaryDismiss()

        fun onTertiaryReport()

        fun onFinalDismiss()

        fun onReportFourth()

        fun onFinalRetry()

        fun onLoadFailed()
    }

    private var loadListener: AdLoadCallback? = null
    private var stateListener: AdStateListener? = null

    fun setLoadListener(listener: AdLoadCallback) {
        loadListener = listener
    }

    fun setStateListener(listener: AdStateListener) {
        stateListener = listener
    }

    fun load() {
        stateListener?.onLoadFailed()
    }
}
