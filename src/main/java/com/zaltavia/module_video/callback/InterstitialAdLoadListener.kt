/*
 * On each load callback, reports the ad id to AdRewardReporter with the value 1; a null id throws
 * NullPointerException.
 */
package com.zaltavia.module_video.callback

import com.zaltavia.frame.common.report.AdRewardReporter
import com.zaltavia.module_ad.manager.AdManager

/**
 * DES:广告曝光监听
 */

class InterstitialAdLoadListener : AdManager.AdLoadCallback {
    override fun onLoad(ad_id: String?) {
        AdRewardReporter.report(ad_id!!, 1)
    }
}
