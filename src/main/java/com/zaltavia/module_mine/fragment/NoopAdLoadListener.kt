/*
 * Ad load listener that ignores every onLoad call.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class NoopAdLoadListener : DialogNativeExpressManager.ExpressListener {

    override fun onLoad(ad_id: String?) {}
}
