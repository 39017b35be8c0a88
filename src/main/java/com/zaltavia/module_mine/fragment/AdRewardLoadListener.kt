/*
 * Reports the given ad id to AdRewardReporter with the value 1 whenever an ad load completes.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.common.report.AdRewardReporter
import com.zaltavia.module_ad.manager.AdManager

class AdRewardLoadListener : AdManager.AdLoadCallback {

    override fun onLoad(ad_id: String?) {
        AdRewardReporter.report(ad_id!!, 1)
    }
}
