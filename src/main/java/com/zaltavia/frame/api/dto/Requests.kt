package com.zaltavia.frame.api.dto

/** What is asked to be awarded: its type and id, and the key proven from the award token once it is claimed. */
data class SkinCanAwardReq @JvmOverloads constructor(val type: String, val id: Int, val key: String = "", val award_type: Int? = null)

data class UploadInviteCodeReq(val invite_code: String)

/**
 * system_info defaults to "", so Gson sends an empty string rather than leaving the field out.
 */
data class BindWechatCodeReq(
    val openid: String?,
    val nickname: String?,
    val headimgurl: String?,
    val sex: Int,
    val union_id: String?,
    val system_info: String = ""
)

/**
 * The fields are var, so one request can be reused for the next page by changing page.
 */
data class ZbASOTaskListReq(var page: Int, var system_info: String)

data class ZbUserVipInfoReq(val app_user_id: String, val type: Int)

data class DeviceBindUserReq(val system_info: String)
