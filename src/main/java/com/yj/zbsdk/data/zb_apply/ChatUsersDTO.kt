package com.yj.zbsdk.data.zb_apply

/** A member of the appeal conversation (user, employer, platform). */
class ChatUsersDTO {
    /**
     * A field the parser leaves untouched stays an empty string, not null.
     */
    var id: String = ""
    var name: String = ""
    var head_img: String = ""
}
