package com.yj.zbsdk.module

import com.yj.zbsdk.ApiUrls

/** Help and feedback: the portal's questions page. */
class FeedbackActivity : WebViewActivity() {
    override fun pageUrl(): String = ApiUrls.getQaUrl()

    override fun initViews() {
        super.initViews()
        // Set after super, because super takes the title from the absent "title" extra and would
        // replace this.
        title = "帮助与反馈"
    }
}
