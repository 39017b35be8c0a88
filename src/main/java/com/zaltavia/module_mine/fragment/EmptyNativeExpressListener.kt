/*
 * Accepts the success and failure callbacks of a native express ad and takes no action on any of
 * them.
 */
package com.zaltavia.module_mine.fragment

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class EmptyNativeExpressListener : DialogNativeExpressManager.ExpressCallback {
    override fun onCsjSuccess(ad: TTNativeExpressAd?) {
    }

    override fun onGdtSuccess() {
    }

    override fun fail() {
    }
}
