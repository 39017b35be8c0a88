package com.yj.zbsdk.data.zb_reject_details

/** An image of an appeal message, on the left (others) or right (the user). */
class ZbUserAppealChatImgDTO {
    var content: String = ""
    var head_url: String = ""
    /**
     * True for the other side's images, false (the default) for the user's own.
     */
    var isLeft: Boolean = false
}
