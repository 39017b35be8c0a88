/*
 * Holds one page of a task list: four Int paging values beside an ArrayList of Data rows, one row
 * per task, each row a set of read-only fields.
 */
package com.zaltavia.frame.api.bean

class ZbAdUserTaskListData(
    val currentPage: Int,
    val totalPage: Int,
    val total: Int,
    val perPage: Int,
    val data: ArrayList<Data>
) {

    /**
     * Data is a data class, so rows compare by value and get copy; the outer class is plain, so
     * two pages compare by reference.
     */
    data class Data(
        val id: String,
        val title: String,
        val price: String,
        val task_no: String,
        val task_type: String,
        val doing_count: Int,
        val balance_count: Int,
        val wait_auth_count: Int,
        val is_recommend: Int,
        val recommend_end_time: String,
        val is_top: Int,
        val top_end_time: String,
        val is_fresh: Int,
        val status: Int,
        val status_str: String,
        val fail_reason: String,
        val fail_type: Int,
        val update_status: Int,
        val down_time: String

    )


}
