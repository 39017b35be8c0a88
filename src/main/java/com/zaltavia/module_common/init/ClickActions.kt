package com.zaltavia.module_common.init

import com.zaltavia.frame.common.manager.ArouterNavigator
import com.zaltavia.frame.common.router.RouterHubs

/** What a configured entry does when tapped. */
object ClickActions {

    /**
     * Opens an entry's target: a route path ("/module/Screen") opens that screen; a web address
     * opens the shared web page screen with it.
     */
    @JvmStatic
    fun jump(url: String) {
        if (url.startsWith("http")) {
            ArouterNavigator.navigate(RouterHubs.APP_OTHER_WEB, url)
        } else {
            ArouterNavigator.navigate(url)
        }
    }
}
