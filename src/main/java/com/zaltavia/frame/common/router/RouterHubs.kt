package com.zaltavia.frame.common.router

import com.zaltavia.frame.api.config.ARouterConstant

/** Route paths opened through [JumpPer]. */
object RouterHubs {
    /** The shared web page screen. */
    const val APP_OTHER_WEB = ARouterConstant.COMMON_BASEWEBACTIVITY
}
