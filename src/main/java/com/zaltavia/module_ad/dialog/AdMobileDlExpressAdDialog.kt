package com.zaltavia.module_ad.dialog

import android.app.Dialog
import android.content.Context
import android.widget.FrameLayout
import cn.zalretro.adsuyi.ad.data.ADSuyiNativeAdInfo
import cn.zalretro.adsuyi.ad.data.ADSuyiNativeExpressAdInfo

/** A dialog holding one native express (template) ad, which the ad platform renders; a tap on it is the ad's click. */
class AdMobileDlExpressAdDialog(context: Context) : Dialog(context) {

    private val container = FrameLayout(context)

    init {
        setContentView(container)
    }

    fun showAd(info: ADSuyiNativeAdInfo) {
        // Any other native ad kind fails this cast with a ClassCastException.
        val express = info as ADSuyiNativeExpressAdInfo
        // Cleared first, so a second ad shown on the same dialog replaces the first instead of
        // stacking under it.
        container.removeAllViews()
        container.addView(express.getNativeExpressAdView(container))
        // Rendered only after its view is attached to container.
        express.render(container)
        show()
    }
}
