/*
 * Reports each loaded ad id to AdRewardReporter with 1; a null id throws.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.common.report.AdRewardReporter
import com.zaltavia.module_ad.manager.AdManager

class AdIdLoadListener : AdManager.AdLoadCallback {
    override fun onLoad(adId: String?) {
        AdRewardReporter.report(adId!!, 1)
    }
}
