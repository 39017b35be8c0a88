/*
 * Holds the rejected task's header, both avatars, the review history and what the user submitted;
 * every property starts non-null, with lists empty and strings blank.
 */
package com.yj.zbsdk.data.zb_reject_details

/** Why a submitted task was rejected (/user_task/fail_reason/): the task, the review records. */
class Zb_RejectDetailsData {
    var user_task_id: String = ""
    var task_id: String = ""
    var task_title: String = ""
    var task_app_name: String = ""
    var task_type_name: String = ""
    var user_name: String = ""
    var user_head_img: String = ""
    var employ_head_img: String = ""
    var user_amount: String = ""
    var is_coin: Int = 0
    var status: Int = 0
    var last_commit_time: String = ""
    var commit_count: Int = 0
    var doing: Boolean = false
    /**
     * Review records as ZbHistoryDTO, in the order the answer lists them.
     */
    var history: MutableList<ZbHistoryDTO> = ArrayList()
    var user_commit_content: MutableList<ZbUserCommitContentDTO> = ArrayList()
}
