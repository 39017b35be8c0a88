package com.zaltavia.frame.api.dto

/** The lobby's recommended (bidding) tasks, at most limit of them. */
data class ZbBiddingTaskListReq(val limit: Int)

/** A page of the lobby's list sorted by type (1 overall, 2 easy, 3 new, 4 high price, 5 popular). */
data class ZbLobbyTaskList1Req(val page: Int, val type: Int)

/** The same, in one category. */
data class ZbLobbyTaskListReq(val page: Int, val type: Int, val category_id: Int)

/** A page of the crowd-task home's list, with the device's description. */
data class ZbTaskListReq(val page: Int, val system_info: String)

/** The user's applied task (0: whichever it is). */
data class TaskStatusReq(val task_id: Int)
