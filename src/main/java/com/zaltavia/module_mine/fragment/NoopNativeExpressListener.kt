/*
 * Express ad callback whose success callbacks for both ad networks and whose fail callback all do
 * nothing.
 */
package com.zaltavia.module_mine.fragment

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class NoopNativeExpressListener : DialogNativeExpressManager.ExpressCallback {

    override fun onGdtSuccess() {}

    override fun onCsjSuccess(ttNativeExpressAd: TTNativeExpressAd?) {}

    override fun fail() {}
}
