package com.zaltavia.frame.common.router

import com.zaltavia.frame.common.manager.ArouterNavigator

/** Short form of [ArouterNavigator] for a plain path. */
object Router {
    @JvmStatic
    fun navigate(path: String) {
        // The same as ArouterNavigator.navigate without a parameter value.
        ArouterNavigator.navigate(path)
    }
}
