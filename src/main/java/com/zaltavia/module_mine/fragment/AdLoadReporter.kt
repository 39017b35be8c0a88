/*
 * Reports each ad load through AdRewardReporter with code 1; ad_id must be non-null, because `!!`
 * throws otherwise.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.common.report.AdRewardReporter
import com.zaltavia.module_ad.manager.AdManager

class AdLoadReporter : AdManager.AdLoadCallback {
    override fun onLoad(ad_id: String?) {
        // 上报广告加载
        AdRewardReporter.report(ad_id!!, 1)
    }
}
