/*
 * An ExpressListener whose onLoad ignores the ad id it receives.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class EmptyAdLoadListener : DialogNativeExpressManager.ExpressListener {
    override fun onLoad(adId: String?) {

    }
}
