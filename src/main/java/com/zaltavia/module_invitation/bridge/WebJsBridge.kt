package com.zaltavia.module_invitation.bridge

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_common.init.ClickActions
import com.zaltavia.view.webview.X5WebView

/**
 * What the article, circle and message pages may call, as `jrcpsecret.*`: the signed-in user's
 * token, and opening a link or route of the app (through ClickActions, on the main thread).
 */
class WebJsBridge(private val context: Context, private val webView: X5WebView?) {

    /**
     * Hands the token back to the page's script synchronously.
     */
    @JavascriptInterface
    fun getToken(): String = TokenManager.getToken()

    @JavascriptInterface
    fun jump(url: String) {
        // A main-looper Handler, because this call arrives off the main thread and jump may open
        // screens.
        Handler(Looper.getMainLooper()).post { ClickActions.jump(url) }
    }
}
