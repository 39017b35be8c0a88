package com.zaltavia.frame.api.dto

/**
 * Buys or schedules a pin-to-top (type 1) or recommend (type 2) period of `hour` hours for a task.
 * `invite_balance` 1 pays from the bounty credit first; `periodic` 1 = now, 2 = once at
 * start_time, 3 = daily at start_time.
 */
data class ZbAdUserSaveTopReq(
    val task_id: String,
    val type: Int,
    val hour: Int,
    val invite_balance: Int,
    val periodic: Int,
    val start_time: String
)

/** Schedules a task's automatic refresh every `interval` seconds between the two times. */
data class ZbAdUserSaveRefreshReq(
    val id: String,
    val repeat: Int,
    val start_time: String,
    val end_time: String,
    val interval: Int
)

/** A task and which promotion: 1 pin-to-top, 2 recommend. */
data class ZbIdAndTypeReq(val task_id: String, val type: Int)

/** A refresh pack to buy; `invite_balance` 1 pays from the bounty credit first. */
data class ZbIdAndInvitationBalanceReq(val id: String, val invite_balance: Int)

/** One page of the owner's tasks; status 0 lists all. */
data class ZbAdUserTaskListReq(val page: Int, val status: Int)
