package com.zaltavia.module_ad.manager

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError
import com.zaltavia.module_ad.utils.AdConfigParser
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils

/**
 * Loads a native express ad into an award dialog's frames: a GDT ad (NativeUnifiedAD, the ad
 * config's GDT position) into container (inside layout); layoutCsj/containerCsj are the Pangle
 * (CSJ) frames, which no load here fills. Without an ad both frames are hidden and
 * [ExpressCallback.fail] is called.
 */
class DialogNativeExpressManager(private val context: Context) {

    /** Told the ad network (ad_id) whose ad was loaded. */
    interface ExpressListener {
        fun onLoad(adId: String?) {}
    }

    interface ExpressCallback {
        fun fail() {}

        fun onCsjSuccess(ad: TTNativeExpressAd?) {}

        fun onGdtSuccess() {}
    }

    private var listener: ExpressListener? = null
    private var callback: ExpressCallback? = null

    fun setExpressListener(listener: ExpressListener) {
        this.listener = listener
    }

    fun setExpressCallback(callback: ExpressCallback) {
        this.callback = callback
    }

    fun loadNativeExpress(layout: ViewGroup, container: ViewGroup, layoutCsj: ViewGroup, containerCsj: ViewGroup) {
        // Both frames are emptied, so the CSJ frame stays empty even when a GDT ad shows.
        container.removeAllViews()
        containerCsj.removeAllViews()
        loadGdtAd(container, {
            // Only layout is made visible; layoutCsj keeps the visibility it had.
            layout.visibility = View.VISIBLE
            listener?.onLoad(GDT_AD_ID)
            callback?.onGdtSuccess()
        }, {
            // Without an ad both wrappers are hidden before fail is called, so the dialog keeps no
            // empty ad space.
            layout.visibility = View.GONE
            layoutCsj.visibility = View.GONE
            callback?.fail()
        })
    }
}

/** The ad config's ad_id of GDT (优量汇). */
internal const val GDT_AD_ID = "2"

/** The GDT position of the saved ad config (style 35), as the reward pages read it; "" without one. */
internal fun gdtCode(): String {
    val config = SPUtils.getInstance().get("ad_express_dialog_new", "")
    // Without a saved config "" is passed on as the GDT position.
    if (config.isEmpty()) return ""
    // Across all style 35 entries, the last ad with ad_id "2" wins: styles [35: {1, 2→a}], [35:
    // {2→b}] give b. A null styles or ads list counts as empty.
    return AdConfigParser.parse(config, AdConfig2Data.BusData::class.java).styles.orEmpty()
        .filter { it.style_id == "35" }.flatMap { it.ads.orEmpty() }.lastOrNull { it.ad_id == GDT_AD_ID }?.code ?: ""
}

/** Loads one GDT native ad into container (its picture, bound as the clickable view), then onShown; onNoAd when none comes. */
internal fun loadGdtAd(container: ViewGroup, onShown: () -> Unit, onNoAd: () -> Unit) {
    // One ad is asked for (loadData(1)) at the position gdtCode gives.
    NativeUnifiedAD(container.context, gdtCode(), object : NativeADUnifiedListener {
        override fun onADLoaded(ads: MutableList<NativeUnifiedADData>?) {
            // Only the first ad is used; a null or empty list counts as no ad.
            val ad = ads?.firstOrNull() ?: return onNoAd()
            val image = ImageView(container.context)
            // The ad is bound to a NativeAdContainer, so the picture sits inside one rather than
            // straight in container.
            val frame = NativeAdContainer(container.context)
            frame.addView(image)
            container.addView(frame)
            Glide.with(container.context).load(ad.imgUrl).into(image)
            // The picture is the only clickable view, so a tap elsewhere in the frame is not an ad
            // click.
            ad.bindAdToView(container.context, frame, null, listOf<View>(image))
            onShown()
        }

        // Errors are not told apart: every failure ends in onNoAd.
        override fun onNoAD(error: AdError?) = onNoAd()
    }).loadData(1)
}
