/*
 * Reports each loaded ad's id through AdRewardReporter with the value 1, and expects the id to be
 * non-null.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.common.report.AdRewardReporter
import com.zaltavia.module_ad.manager.AdManager

/**
 * 广告加载回调，上报广告 id
 */
class AdShowReporter : AdManager.AdLoadCallback {
    override fun onLoad(adId: String?) {
        AdRewardReporter.report(adId!!, 1)
    }
}
