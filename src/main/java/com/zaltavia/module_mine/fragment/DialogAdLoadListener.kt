/*
 * An express ad load listener that ignores the ad id it receives.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class DialogAdLoadListener : DialogNativeExpressManager.ExpressListener {
    override fun onLoad(ad_id: String?) {
    }

}
