package com.zaltavia.module_common.init

import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.module_common.R
import com.zaltavia.utils.ResUtils

/** Which app this build is: its id and key on the app backend and on the crowd-task platform. */
object AppInfo {

    @JvmStatic
    fun getAppId(): String = ConfigManager.getAppId()

    @JvmStatic
    fun getAppKey(): String = ResUtils.getString(R.string.app_key)

    @JvmStatic
    fun getZbAppid(): String = ResUtils.getString(R.string.zb_app_id)

    @JvmStatic
    fun getZbAppkey(): String = ResUtils.getString(R.string.zb_app_key)
}
