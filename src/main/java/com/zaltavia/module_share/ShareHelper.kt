package com.zaltavia.module_share

import android.app.Activity
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

/** Sign-in through a share platform (WeChat): the platform's account details reach the listener. */
object ShareHelper {

    @JvmStatic
    fun authorize(activity: Activity, platform: SHARE_MEDIA, listener: UMAuthListener) {
        // Returns at once. The listener later gets start, then completion, error or cancel.
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, listener)
    }
}
