package com.zaltavia.frame.common.manager

/** App-wide flags set at start-up from the server's configuration. */
object GlobalDataCore {
    /** True while the app is under store review: some texts are replaced by neutral codes. */
    var isExamination = false
}
