package com.zaltavia.module_ad.manager

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

/**
 * Loads a native express ad into an award dialog's frames: a GDT ad into container (inside
 * layout), a Pangle (CSJ) ad into containerCsj (inside layoutCsj). The frames are hidden until an ad shows. The ad
 * networks are not served in this build (their SDKs are plain stand-ins that deliver no ad), so a
 * load ends with the frames hidden and [ExpressCallback.fail].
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
        container.removeAllViews()
        containerCsj.removeAllViews()
        layout.visibility = View.GONE
        layoutCsj.visibility = View.GONE
        callback?.fail()
    }
}
