package com.zaltavia.core.main

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.zaltavia.frame.common.manager.ActivityManager2
import com.zaltavia.module_common.init.AdSuyiInit
import com.zaltavia.module_common.init.AylTaskManager
import com.zaltavia.module_common.init.BuglyInit
import com.zaltavia.module_common.init.SdkInitHelper
import com.zaltavia.utils.Utils
import com.zaltavia.utils.sp.SPUtils

/**
 * The program's Application: the app context, activity tracking and routes at once; the SDKs only
 * after the user has accepted the privacy terms (PrivacyDialog stores the time under "privacy_yes").
 */
open class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // These run on every start, consent or not; everything that waits for consent is in
        // startSdks.
        Utils.init(this)
        ActivityManager2.getInstance().init(this)
        ARouter.init(this)
        if (consented()) startSdks()
    }

    companion object {
        /**
         * Consent is stored as a time, and the 0 default means it was never given.
         */
        @JvmStatic
        fun consented(): Boolean = SPUtils.getInstance().get("privacy_yes", 0L) > 0L

        /** The inits that wait for consent. */
        @JvmStatic
        fun startSdks() {
            // This runs once per process either way: from onCreate when consent already exists, or
            // from SplashActivity when the user agrees.
            AdSuyiInit.init()
            BuglyInit.init()
            AylTaskManager.init()
            SdkInitHelper.init(Utils.getApplication())
        }
    }
}
