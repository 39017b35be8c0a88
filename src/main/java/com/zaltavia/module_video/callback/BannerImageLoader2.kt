/*
 * Fills each XBanner page by finding its item_img view and loading the banner's picture into it
 * through GlideEngine, with the current activity from ActivityManager2 as the context.
 */
package com.zaltavia.module_video.callback

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.stx.xhb.androidx.XBanner
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.frame.common.manager.ActivityManager2
import com.zaltavia.module_video.R
import com.zaltavia.utils.picture.GlideEngine

internal object BannerImageLoader2 : XBanner.XBannerAdapter {
    override fun loadBanner(banner: XBanner?, model: Any, view: View, position: Int) {
        val simpleDraweeView: ImageView = view.findViewById(R.id.item_img)
        // The model must be a TaskCenterInfoNewData.Banner, or the cast throws; its img path is
        // appended to a fixed host prefix, and a null current activity makes the Context cast
        // throw.
        GlideEngine.createGlideEngine()
            .loadImage(ActivityManager2.getInstance().currentActivity() as Context, "http://cdn.example/" + (model as TaskCenterInfoNewData.Banner).img, simpleDraweeView)
    }
}
