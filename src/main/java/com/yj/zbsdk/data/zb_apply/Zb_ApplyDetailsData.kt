package com.yj.zbsdk.data.zb_apply

/** An appeal's conversation (/task/appeal_info/): state, time left for evidence, messages. */
class Zb_ApplyDetailsData {
    var appeal_id: String = ""
    var status: String = ""
    var last_time: Int = 0
    /**
     * Starts empty, so an appeal with no messages still yields an iterable list.
     */
    var history: MutableList<HistoryDTO> = ArrayList()
}
