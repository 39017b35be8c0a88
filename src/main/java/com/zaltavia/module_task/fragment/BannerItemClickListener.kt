/*
 * Opens the jump_url of a tapped banner item through ClickActions. The model bound to each banner
 * item must be a TaskCenterInfoNewData.Banner, or the cast throws.
 */
package com.zaltavia.module_task.fragment

import android.view.View
import com.stx.xhb.androidx.XBanner
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.module_common.init.ClickActions

internal object BannerItemClickListener : XBanner.OnItemClickListener {
    override fun onItemClick(banner: XBanner?, model: Any?, view: View?, position: Int) {
        ClickActions.jump((model as TaskCenterInfoNewData.Banner).jump_url)
    }

}
