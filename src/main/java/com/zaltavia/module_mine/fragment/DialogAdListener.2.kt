/*
 * An express ad callback whose failure handler and both success handlers are empty, so every load
 * result is dropped.
 */
package com.zaltavia.module_mine.fragment

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class DialogAdListener : DialogNativeExpressManager.ExpressCallback {
    override fun fail() {
    }

    override fun onCsjSuccess(ad: TTNativeExpressAd?) {

    }

    override fun onGdtSuccess() {
    }

}
