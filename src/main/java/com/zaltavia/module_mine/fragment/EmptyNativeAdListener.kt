/*
 * Satisfies the express-ad callback with no-op handlers, so success from either ad source and
 * failure are both ignored.
 */
package com.zaltavia.module_mine.fragment

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

/**
 * 空的原生广告监听实现
 */
class EmptyNativeAdListener : DialogNativeExpressManager.ExpressCallback {
    override fun onCsjSuccess(ad: TTNativeExpressAd?) {}
    override fun onGdtSuccess() {}
    override fun fail() {}
}
