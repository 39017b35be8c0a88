/*
 * Ignores the ad-load event: onLoad does nothing with the id.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class EmptyAdLoadListener : DialogNativeExpressManager.ExpressListener {
    override fun onLoad(adId: String?) {
    }
}
