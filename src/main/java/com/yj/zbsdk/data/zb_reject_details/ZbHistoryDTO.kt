package com.yj.zbsdk.data.zb_reject_details

/** One review record of a submitted task. */
class ZbHistoryDTO {
    var name: String = ""
    var head_img: String = ""
    var content: String = ""
    var status_str: String = ""
    var created_at: String = ""
    /**
     * Starts as an empty list, so a record without pictures needs no check.
     */
    var img: MutableList<String> = ArrayList()
}
