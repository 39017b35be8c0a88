package com.zaltavia.module_common.init

import com.zaltavia.frame.common.manager.ActivityManager2
import com.zaltavia.module_ad.manager.AdManager
import com.zaltavia.module_ad.reward.RewardAdLoader

/**
 * The home pages' quick-reward step (tile jump 58): a reward video plays first (module_ad's
 * RewardAdLoader, on the top activity); only when it grants the reward is the award claimed with a
 * fresh award token, which the page requests itself (DialogListener.onRequestToken). A video not
 * watched to the end shows the loader's fail dialog and claims nothing. onShowCoin lets the page
 * show an amount it was given.
 */
object DialogHelper {

    interface DialogListener {
        fun onRequestToken()

        fun onShowCoin(i: Int)
    }

    @JvmStatic
    fun request(type: Int, listener: DialogListener) {
        // Without a current activity the request ends here and no listener method is called.
        val activity = ActivityManager2.getInstance().currentActivity() ?: return
        RewardAdLoader.showRewardAd(activity, AdManager.REWARD_CODE, object : RewardAdLoader.RewardCallback {
            override fun onRewardGranted() {
                // Only a granted reward asks the page for a token; close, start, end and error are
                // ignored.
                listener.onRequestToken()
            }

            override fun onAdClosed() {}

            override fun onPlayStart() {}

            override fun onPlayEnd() {}

            override fun onError() {}
        })
    }
}
