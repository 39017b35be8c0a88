/*
 * Immutable data holder nesting one BusData, which carries my_code, a has_parent flag, a Parent
 * and a Content.
 */
package com.zaltavia.module_invitation.data

data class InvitationContentData(
    val busData: BusData
) {

    data class BusData(
        val my_code: String,
        val has_parent: Boolean,
        val parent: Parent,
        val invitation_content: Content
    )

    /**
     * Only logo and download_link may be null; every other Content field is a non-null string.
     */
    data class Content(
        val logo: String?,
        val title: String,
        val remind: String,
        val content: String,
        val download_link: String?
    )

    data class Parent(
        val headimgurl: String,
        val nickname: String,
        val child_count: String,
        val profit: String
    )
}
