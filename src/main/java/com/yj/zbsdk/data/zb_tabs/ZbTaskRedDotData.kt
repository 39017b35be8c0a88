package com.yj.zbsdk.data.zb_tabs

/** The "my orders" red dots (/remind/user): any rejected task, and the unread appeal messages. */
class ZbTaskRedDotData {
    var unpass: Boolean = false
    /**
     * A count of unread appeal messages, unlike unpass, which is only yes or no.
     */
    var appeal: Int = 0
}
