/*
 * Implements DialogNativeExpressManager.ExpressCallback with empty methods, so both success
 * callbacks and fail are ignored.
 */
package com.zaltavia.module_mine.fragment

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class EmptyAdExpressListener : DialogNativeExpressManager.ExpressCallback {
    override fun onCsjSuccess(ad: TTNativeExpressAd?) {

    }

    override fun onGdtSuccess() {

    }

    override fun fail() {

    }
}
