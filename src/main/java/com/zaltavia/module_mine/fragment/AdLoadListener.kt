/*
 * Reports a finished ad load to AdRewardReporter with the ad id and the value 1. A null id throws
 * NullPointerException.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.common.report.AdRewardReporter
import com.zaltavia.module_ad.manager.AdManager

class AdLoadListener : AdManager.AdLoadCallback{
    override fun onLoad(adId: String?) {
        AdRewardReporter.report(adId!!,1)
    }
}
