/*
 * Implements DialogNativeExpressManager.ExpressCallback with empty handlers, so a failure and both
 * success results are ignored.
 */
package com.zaltavia.module_task.fragment

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

internal class NativeExpressEmptyCallback : DialogNativeExpressManager.ExpressCallback {
    override fun fail() {
    }

    override fun onCsjSuccess(ttNativeExpressAd: TTNativeExpressAd?) {
    }

    override fun onGdtSuccess() {
    }

}
