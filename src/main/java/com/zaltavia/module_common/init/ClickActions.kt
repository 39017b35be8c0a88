package com.zaltavia.module_common.init

import com.zaltavia.frame.api.config.ARouterConstant
import com.zaltavia.frame.common.manager.ArouterNavigator

/**
 * Where a server-given jump goes: a route path ("/module/Screen") opens that screen; any other
 * link opens in the shared web screen, which gets the link as its value. Also the actions that
 * rows on several pages share.
 */
object ClickActions {

    @JvmStatic
    fun jump(url: String) {
        if (url.startsWith("/")) {
            ArouterNavigator.navigate(url)
        } else {
            ArouterNavigator.navigate(ARouterConstant.COMMON_BASEWEBACTIVITY, url)
        }
    }

    /** 联系客服: the app's only contact screen is its suggestion (feedback) page. */
    @JvmStatic
    fun openCustomerService() {
        ArouterNavigator.navigate(ARouterConstant.ACTIVITY_SUGGESTION)
    }
}
