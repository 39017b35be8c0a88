package com.yj.zbsdk.data.zb_reject_details

import java.io.Serializable

/** One item the user submitted: a picture path or a text (content). */
class ZbUserCommitContentDTO : Serializable {
    /** 1 a picture, 2 a text. */
    var id: Int = 0
    var text: String = ""
    /**
     * Holds the picture path when id is 1 and the text when id is 2.
     */
    var content: String = ""
    var desc: String = ""
}
