/*
 * Holds one user's profile as read-only values, with the four Int counters grouped in a nested
 * Count_detail.
 */
package com.zaltavia.frame.api.bean

/**
 * Not a data class, so two instances compare by reference, with no generated copy or field-listing
 * toString.
 */
class ZbUserData(
    val id: String,
    val head_img: String,
    val name: String,
    val phone: String,
    val real_name_auth: Int,
    val balance: String,
    val deposit: String,
    val frozen_balance: String,
    val frozen_deposit: String,
    val fans_count: String,
    val appeal_count: String,
    val user_task_complete_count: String,
    val task_publish_count: String,
    val real_name: String,
    val invite_balance: String,
    val id_card: String,
    val is_user_vip: Boolean,
    val is_employer_vip: Boolean,
    val employer_vip_name: String,
    val count_detail: Count_detail,
    val up_count_has_new_remind: Boolean,
    val wait_up_count_has_new_remind: Boolean
) {
    /**
     * Unlike its outer class, this is a data class, so it compares by value.
     */
    data class Count_detail(
        val up_count: Int,
        val suspend_count: Int,
        val wait_auth_count: Int,
        val wait_up_count: Int
    )
}
