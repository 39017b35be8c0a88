/*
 * Implements the express-ad callback with empty GDT success, CSJ success and failure handlers, so
 * every outcome is ignored.
 */
package com.zaltavia.module_mine.fragment

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class EmptyNativeExpressListener : DialogNativeExpressManager.ExpressCallback {
    override fun onGdtSuccess() {

    }

    override fun fail() {

    }

    override fun onCsjSuccess(ad: TTNativeExpressAd?) {

    }
}
