/*
 * Chooses where the invitation click goes. If any navigation config item has master_id 75, it
 * posts EventMessage 12001 on EventBus; otherwise it opens InvitationNewActivity.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.manager.ArouterNavigator
import com.zaltavia.module_mine.data.NavigationData
import com.zaltavia.utils.GsonUtil
import org.greenrobot.eventbus.EventBus

object InvitationClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        var special = false
        run run@{
            GsonUtil.GsonToList(ConfigManager.getConfig_navigation(), NavigationData.Item::class.java)
                .forEach { data ->
                    if (data.master_id == 75) {
                        special = true
                        // The labelled return leaves only the run block at the first match, while
                        // a bare return would exit onClick before anything is posted.
                        return@run
                    }
                }
        }
        if (special) {
            EventBus.getDefault().post(EventMessage<Any>(12001))
        } else {
            ArouterNavigator.navigate("/moduleInvitation/InvitationNewActivity")
        }
    }
}
