package com.zaltavia.frame.api.bean

/**
 * A task's pin-to-top (type 1) or recommend (type 2) state, with the owner's balance and bounty
 * credit to pay from. `price` is per hour; `has` says a timed setting exists, described by `info`
 * (status 1 = running; repeat 1 = daily; start_time "HH:mm" daily or "yyyy-MM-dd HH:mm" once).
 */
data class ZbAdUserTaskTopAndRecommendInfoData(
    val task_id: String,
    val type: Int,
    val price: String,
    val balance: String,
    val invite_balance: String,
    val has: Boolean,
    val info: Info
) {
    /**
     * hour is the length of the period. For example, a price of "2" per hour over hour 3 comes to
     * 6.
     */
    data class Info(val status: Int, val repeat: Int, val start_time: String, val hour: Int)
}

/**
 * A task's refresh state: refreshes left (bought and free), refreshes made, and its scheduled
 * refresh (`has_fresh`, `fresh_info`: status 1 = running, interval in seconds).
 */
data class ZbAdUserTaskRefreshInfoData(
    val id: String,
    val fresh_times: Int,
    val free_fresh_times: Int,
    val total_fresh_count: Int,
    val today_fresh_count: Int,
    val has_fresh: Boolean,
    val fresh_info: FreshInfo
) {
    /**
     * interval is in seconds, so 1800 means every 30 minutes. interval_str is the text shown for
     * it.
     */
    data class FreshInfo(
        val status: Int,
        val repeat: Int,
        val start_time: String,
        val end_time: String,
        val interval: Int,
        val interval_str: String
    )
}

/** The refresh intervals an owner may choose: a name to show and its value in seconds. */
data class ZbAdUserConfigData(val duration: ArrayList<Duration>) {
    /**
     * value is in seconds; 3600, for example, is one hour.
     */
    data class Duration(val name: String, val value: Int)
}

/** The refresh packs on sale, with the owner's balance and bounty credit. */
data class ZbRefreshComboData(val balance: String, val invite_balance: String, val list: ArrayList<Combo>) {
    /**
     * num is the number of refreshes the pack gives for price.
     */
    data class Combo(val id: String, val num: Int, val price: String)
}
