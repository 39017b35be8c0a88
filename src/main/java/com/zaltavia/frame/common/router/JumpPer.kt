package com.zaltavia.frame.common.router

import com.alibaba.android.arouter.launcher.ARouter

/** Jumps that carry more than a path. */
object JumpPer {
    /**
     * Extra names that BaseWebActivity reads back; renaming them breaks that screen's lookup.
     */
    const val KEY = "key"
    const val TITLE = "title"

    /** Opens the web screen at [route] for the page named by the config [key], titled [title]. */
    @JvmStatic
    fun jumpOtherWeb(route: String, key: String, title: String) {
        ARouter.getInstance().build(route).withString(KEY, key).withString(TITLE, title).navigation()
    }
}
