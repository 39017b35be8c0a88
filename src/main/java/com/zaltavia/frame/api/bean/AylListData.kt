package com.zaltavia.frame.api.bean

/** The Aiyingli CPA task list reply: a status code and the orders on offer. */
data class AylListData(
    val code: Int,
    val data: ArrayList<BusData>
) {
    /**
     * One order on offer, as the reply lists it.
     */
    data class BusData(
        val orderId: String,
        val taskType: Int
    )
}
