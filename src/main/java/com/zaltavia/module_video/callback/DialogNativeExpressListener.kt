/*
 * Implements the DialogNativeExpressManager express callback, but both success callbacks and the
 * failure callback have empty bodies, so no outcome changes anything.
 */
package com.zaltavia.module_video.callback

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class DialogNativeExpressListener : DialogNativeExpressManager.ExpressCallback {

    override fun onCsjSuccess(mTTAd: TTNativeExpressAd?) {
    }

    override fun onGdtSuccess() {
    }

    override fun fail() {
    }
}
