/*
 * Implements the express-ad load listener with an onLoad that ignores the ad id.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class DialogAdListener : DialogNativeExpressManager.ExpressListener {
    override fun onLoad(adId: String?) {

    }
}
