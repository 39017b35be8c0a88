package com.zaltavia.module_ad.manager

import android.app.Activity
import com.zaltavia.module_ad.reward.RewardAdLoader

/**
 * The app's ad loader for one screen: a shown ad reports its ad id through the load callback, and
 * a rewarded video (played through RewardAdLoader) reports its stages through the reward callback.
 */
class AdManager(private val activity: Activity) {

    interface AdLoadCallback {
        fun onLoad(adId: String?)
    }

    /** A rewarded video's stages: reward verified, each of up to four videos shown and closed, failure. */
    interface RewardCallback {
        fun onRewardVerify()
        fun onFirstAdShow()
        fun onFirstAdClose()
        fun onSecondAdShow()
        fun onSecondAdClose()
        fun onThirdAdShow()
        fun onThirdAdClose()
        fun onFourthAdShow()
        fun onFourthAdClose()
        fun onAdFail()
    }

    /**
     * Both callbacks are read when the video's events arrive, so one set after loadRewardVideo
     * still hears them.
     */
    private var loadCallback: AdLoadCallback? = null
    private var rewardCallback: RewardCallback? = null

    fun setLoadCallback(callback: AdLoadCallback) {
        loadCallback = callback
    }

    fun setRewardCallback(callback: RewardCallback) {
        rewardCallback = callback
    }

    /** Plays one rewarded video: its start is the first ad shown, its close the first ad closed. */
    fun loadRewardVideo() {
        RewardAdLoader.showRewardAd(activity, REWARD_CODE, object : RewardAdLoader.RewardCallback {
            override fun onRewardGranted() {
                rewardCallback?.onRewardVerify()
            }

            // Every close maps to the first ad closed; the second to fourth stages are never
            // called from here.
            override fun onAdClosed() {
                rewardCallback?.onFirstAdClose()
            }

            override fun onPlayStart() {
                // The load callback fires when play starts, not when the ad loads, and always with
                // REWARD_CODE as the id.
                loadCallback?.onLoad(REWARD_CODE)
                rewardCallback?.onFirstAdShow()
            }

            // The end of play is not passed on; the reward is signalled only through
            // onRewardGranted.
            override fun onPlayEnd() {
            }

            override fun onError() {
                rewardCallback?.onAdFail()
            }
        })
    }

    companion object {
        /** The rewarded-video placement the screens' videos play from. */
        const val REWARD_CODE = "reward_video"
    }
}
