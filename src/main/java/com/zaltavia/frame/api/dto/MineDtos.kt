package com.zaltavia.frame.api.dto

/** The reward for binding an inviter's code. */
data class InviteCodeData(val busData: BusData) {
    /**
     * The reward, kept as the string the backend sends.
     */
    data class BusData(val amount: String)
}

/** The app account's details that sign it in to the crowd-task platform (sign = MD5Coder.loginSign). */
data class LoginZbReq(
    val user_id: Int,
    val nickname: String?,
    val app_id_zb: String?,
    val head_img: String?,
    val android_id: String?,
    val oaid: String?,
    val utdid: String?,
    val sign: String?,
    val open_id: String?
)

/** Names a configuration or record by its id (and the award key where one is claimed). */
data class ZbIdReq(val id: String, val key: String = "")

/** A recipe category by name. */
data class CategoryReq(val category: String)
