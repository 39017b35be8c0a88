/*
 * Forwards each ad load event to the reward reporter with the value 1.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.common.report.AdRewardReporter
import com.zaltavia.module_ad.manager.AdManager

class AdLoadCallback : AdManager.AdLoadCallback {
    override fun onLoad(ad_id: String?) {
        // A null ad_id throws here.
        AdRewardReporter.report(ad_id!!, 1)
    }
}
