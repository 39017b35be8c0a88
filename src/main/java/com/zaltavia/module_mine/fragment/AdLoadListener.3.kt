/*
 * Forwards every ad load event from AdManager to AdRewardReporter with the value 1.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.common.report.AdRewardReporter
import com.zaltavia.module_ad.manager.AdManager

class AdLoadListener : AdManager.AdLoadCallback {
    override fun onLoad(adId: String?) {
        // Throws NullPointerException if onLoad receives a null ad id.
        AdRewardReporter.report(adId!!, 1)
    }
}
