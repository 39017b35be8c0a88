/*
 * Reports an ad load to AdRewardReporter with the value 1; a null ad id throws at the !! cast.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.common.report.AdRewardReporter
import com.zaltavia.module_ad.manager.AdManager

class AdLoadCallback : AdManager.AdLoadCallback {
    override fun onLoad(adId: String?) {
        AdRewardReporter.report(adId!!, 1)
    }
}
