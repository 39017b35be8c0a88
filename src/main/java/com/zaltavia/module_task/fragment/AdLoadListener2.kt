/*
 * Reports each loaded ad's id to AdRewardReporter with the value 1, and a null id throws.
 */
package com.zaltavia.module_task.fragment

import com.zaltavia.frame.common.report.AdRewardReporter
import com.zaltavia.module_ad.manager.AdManager

class AdLoadListener2 : AdManager.AdLoadCallback {
    override fun onLoad(adId: String?) {
        AdRewardReporter.report(adId!!, 1)
    }
}
