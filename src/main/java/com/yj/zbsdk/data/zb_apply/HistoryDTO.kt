package com.yj.zbsdk.data.zb_apply

/** One appeal message: who (user_type 1 = the user), text, image paths, time. */
class HistoryDTO {
    var user_type: Int = 0
    var name: String = ""
    var head_img: String = ""
    var content: String = ""
    var created_at: String = ""
    var status_str: String = ""
    /**
     * Starts as an empty list, so a message without images needs no null check.
     */
    var img: MutableList<String> = ArrayList()
}
