/*
 * Holds invitation data: the user's code, a parent record flagged by has_parent, and the
 * invitation's display content.
 */
package com.zaltavia.frame.api.bean

data class InvitationContentData(val busData: BusData) {

    data class BusData(val my_code: String, val has_parent: Boolean, val parent: Parent, val invitation_content: Content)

    data class Parent(val headimgurl: String, val nickname: String, val child_count: String, val profit: String)

    /**
     * Only logo and download_link are nullable here.
     */
    data class Content(val logo: String?, val title: String, val remind: String, val content: String, val download_link: String?)

}
