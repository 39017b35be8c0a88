/*
 * Two plain request holders whose snake_case property names stand as written.
 */
package com.zaltavia.module_login.req

data class LoginReq(
    val device_id: String,
    val model: String,
    val open_id: String,
    val nickname: String,
    val headimgurl: String,
    val type: Int
)

data class InviteFeatureReq(val client_info: String)
