package com.zaltavia.module_common.init

import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.module_common.R
import com.zaltavia.utils.ResUtils

/** Which app this build is, on the app backend and on the crowd-task platform (its id and key there). */
object AppInfo {

    @JvmStatic
    fun getAppId(): String = ConfigManager.getAppId()

    @JvmStatic
    fun getZbAppid(): String = ResUtils.getString(R.string.zb_app_id)

    @JvmStatic
    fun getZbAppkey(): String = ResUtils.getString(R.string.zb_app_key)
}
