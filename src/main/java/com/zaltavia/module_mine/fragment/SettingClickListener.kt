/*
 * A click starts SettingActivity directly by its class, using the clicked view's context rather
 * than a route path.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.manager.ArouterNavigator
import com.zaltavia.module_mine.activity.SettingActivity

/** 设置: opens the settings screen. */
object SettingClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        ArouterNavigator.startActivity(v.context, SettingActivity::class.java)
    }
}
