/*
 * Holds one page of task status records: the paging counters sit at the top level, and a list of
 * entries each embeds its task's details, with no behavior beyond data-class equality and copying.
 */
package com.zaltavia.frame.api.bean

data class ZbASOTaskStatusInfoData(
    val currentPage: Int,
    val total: Int,
    val totalPage: Int,
    val perPage: Int,
    val data: ArrayList<Data>
) {
    /**
     * One entry keeps status both as a number and as the text status_str, and keeps user_amount as
     * a String.
     */
    data class Data(
        val id: String,
        val task_id: String,
        val status: Int,
        val user_amount: String,
        val is_coin: Int,
        val task: Task,
        val status_str: String,
        val head_img: String,
        val task_type_name: String,
        val user_task_id: String,
        val task_kind: Int
    )

    /**
     * is_aso is the only var here, so it can change after construction.
     */
    data class Task(
        val id: String,
        val title: String,
        val task_no: String,
        val task_type_id: String,
        val users_employer_id: String,
        val app_name: String,
        var is_aso: Int
    )

}
