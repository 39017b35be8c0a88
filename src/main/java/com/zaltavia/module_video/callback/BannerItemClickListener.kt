/*
 * Passes the tapped item's jump_url to ClickActions.jump; the item must be a
 * TaskCenterInfoNewData.Banner, since a null or other item makes the cast throw.
 */
package com.zaltavia.module_video.callback

import android.view.View
import com.stx.xhb.androidx.XBanner
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.module_common.init.ClickActions

/**
 * des：Banner item点击监听.
 */
internal object BannerItemClickListener : XBanner.OnItemClickListener {
    override fun onItemClick(banner: XBanner?, item: Any?, view: View?, position: Int) {
        ClickActions.jump((item as TaskCenterInfoNewData.Banner).jump_url)
    }
}
