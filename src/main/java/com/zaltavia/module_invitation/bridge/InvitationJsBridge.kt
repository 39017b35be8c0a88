package com.zaltavia.module_invitation.bridge

import android.app.Activity
import android.webkit.JavascriptInterface
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.CopyUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.webview.X5WebView

/**
 * What the invitation page may call, as `jrcpsecret.*`: the signed-in user's token (the page loads
 * the user's invitation data with it) and copying the invite text to the clipboard. Calls arrive on
 * the web view's script thread; the copy runs on the activity's main thread.
 */
class InvitationJsBridge(private val activity: Activity, private val webView: X5WebView?) {

    /**
     * Runs on the web view's script thread and hands the token back to the page synchronously.
     */
    @JavascriptInterface
    fun getToken(): String = TokenManager.getToken()

    @JavascriptInterface
    fun copyCode(text: String) {
        // The clipboard and the toast need the main thread, and the calls arrive on another
        // thread.
        activity.runOnUiThread {
            CopyUtils.copyText(text)
            ToastUtil.showToast("邀请码已复制")
        }
    }
}
