package com.yj.zbsdk.core.utils

import android.app.Activity
import com.yj.zbsdk.core.manager.ActivityRegistry

/** Colours an SDK activity's status bar with the SDK's primary colour, when enabled and set. */
object StatusBarHelper {
    fun apply(activity: Activity, enabled: Boolean) {
        val color = ActivityRegistry.getInstance().primaryColor
        // 0 means unset, so a fully transparent colour is never applied.
        if (enabled && color != 0) {
            activity.window.statusBarColor = color
        }
    }
}
