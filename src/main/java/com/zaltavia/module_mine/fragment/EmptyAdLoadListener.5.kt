/*
 * Satisfies the express-ad load listener with an empty onLoad, ignoring load events.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class EmptyAdLoadListener : DialogNativeExpressManager.ExpressListener {
    override fun onLoad(adId: String?) {

    }
}
