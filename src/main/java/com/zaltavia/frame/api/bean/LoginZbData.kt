package com.zaltavia.frame.api.bean

/** A crowd-task platform login: its token and the platform's id for the user. */
data class LoginZbData(val token: String, val info: Info) {
    /**
     * The platform's numeric id for the user, not the app's user id.
     */
    data class Info(val id: Int)
}
