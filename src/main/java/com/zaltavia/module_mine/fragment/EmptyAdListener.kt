/*
 * Implements the express ad callback with empty bodies, so failure and success from either ad
 * source are ignored.
 */
package com.zaltavia.module_mine.fragment

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class EmptyAdListener: DialogNativeExpressManager.ExpressCallback{
    override fun fail() {

    }

    override fun onCsjSuccess(ttNativeExpressAd: TTNativeExpressAd?) {

    }

    override fun onGdtSuccess() {

    }
}
