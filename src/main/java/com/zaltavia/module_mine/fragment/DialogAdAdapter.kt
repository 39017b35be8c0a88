/*
 * Implements the express-ad callback, but its success and failure handlers for both ad sources
 * take no action.
 */
package com.zaltavia.module_mine.fragment

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class DialogAdAdapter : DialogNativeExpressManager.ExpressCallback {
    override fun onGdtSuccess() {

    }

    override fun fail() {

    }

    override fun onCsjSuccess(expressAd: TTNativeExpressAd?) {

    }

}
