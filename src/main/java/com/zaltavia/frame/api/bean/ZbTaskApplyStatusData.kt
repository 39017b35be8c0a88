package com.zaltavia.frame.api.bean

/** The user's applied crowd task, if any (has): its id, price (coins when is_coin is 1) and the seconds left to hand it in. */
data class ZbTaskApplyStatusData(val has: Boolean, val task_id: String, val price: String, val is_coin: Int, val count_down: Int)
