/*
 * Reports each loaded ad id to AdRewardReporter with value 1; a null id throws
 * NullPointerException.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.common.report.AdRewardReporter
import com.zaltavia.module_ad.manager.AdManager

/**
 * 广告加载回调，上报广告id
 */
class AdLoadListener : AdManager.AdLoadCallback {
    override fun onLoad(ad_id: String?) {
        AdRewardReporter.report(ad_id!!, 1)
    }
}
