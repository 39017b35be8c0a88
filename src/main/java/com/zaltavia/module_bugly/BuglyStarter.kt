package com.zaltavia.module_bugly

import android.content.Context
import com.tencent.bugly.crashreport.CrashReport

/** Starts Bugly crash reporting for the app under the given Bugly app id. */
object BuglyStarter {

    @JvmStatic
    fun start(context: Context, appId: String) {
        // The application context keeps no activity alive; false turns Bugly's debug mode off.
        CrashReport.initCrashReport(context.applicationContext, appId, false)
    }
}
