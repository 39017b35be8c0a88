package com.zaltavia.module_ad.utils

/** The log tag of the ad code. */
object AdLog {
    /**
     * One tag shared by the ad code, so its log lines can be filtered together.
     */
    const val tag = "AdLog"
}
