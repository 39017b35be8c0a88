package com.yj.zbsdk.data.zb_task

import java.io.Serializable

/** The user's task still to submit (/task/apply_status_task): whether there is one, seconds left. */
class Zb_NewTaskData : Serializable {
    var has: Boolean = false
    /**
     * Seconds left, so 1800 means half an hour.
     */
    var count_down: Int = 0
    var task_id: String = ""
    var price: String = ""
    var is_coin: Int = 0
}
