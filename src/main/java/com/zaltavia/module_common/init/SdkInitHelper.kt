package com.zaltavia.module_common.init

import android.app.Application
import com.yj.zbsdk.ZbSdk

/** Starts the task SDK with this app's id and key on the crowd-task platform. */
object SdkInitHelper {

    @JvmStatic
    fun init(application: Application) {
        ZbSdk.builder(application).setAppKey(AppInfo.getZbAppid()).setChannel(AppInfo.getZbAppkey()).setFloatingEnabled(true).init()
    }
}
