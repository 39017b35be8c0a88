/*
 * Opens screens through ARouter by path. With one value, that value goes on the postcard under
 * KEY_PARAM as a typed extra chosen by its runtime type. startActivity skips ARouter and uses a
 * plain explicit Intent instead.
 */
package com.zaltavia.frame.common.manager

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import java.io.Serializable

/**
 * Opens screens by their ARouter path (ARouterConstant), optionally handing one value to the
 * opened screen under [KEY_PARAM].
 */
object ArouterNavigator {

    const val KEY_PARAM = "param"

    @JvmStatic
    fun navigate(path: String) {
        ARouter.getInstance().build(path).navigation()
    }

    @JvmStatic
    fun navigate(path: String, param: Any?) {
        val postcard = ARouter.getInstance().build(path)
        // Int, Long and String are checked before Serializable because they also implement it; any
        // other value, or null, is sent as its toString() text or as null.
        when (param) {
            is Int -> postcard.withInt(KEY_PARAM, param)
            is Long -> postcard.withLong(KEY_PARAM, param)
            is String -> postcard.withString(KEY_PARAM, param)
            is Serializable -> postcard.withSerializable(KEY_PARAM, param)
            else -> postcard.withString(KEY_PARAM, param?.toString())
        }
        postcard.navigation()
    }

    @JvmStatic
    fun startActivity(context: Context?, clazz: Class<*>) {
        context?.startActivity(Intent(context, clazz))
    }
}
