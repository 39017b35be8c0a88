package com.zaltavia.view.webview

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import com.tencent.smtt.sdk.WebView

/**
 * The app's web view (on X5): scripts and DOM storage on, for the pages' JS bridges. When the
 * setting `zaltavia.backend` is set, pages of the app's own hosts (`*.example`) load from it, as
 * the app's API calls do.
 */
class X5WebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    init {
        settings.setJavaScriptEnabled(true)
        settings.setDomStorageEnabled(true)
    }

    override fun loadUrl(url: String) {
        val backend = System.getProperty("zaltavia.backend")
        val uri = Uri.parse(url)
        if (backend != null && uri.host?.endsWith(".example") == true) {
            val base = Uri.parse(backend)
            super.loadUrl(uri.buildUpon().scheme(base.scheme).encodedAuthority(base.encodedAuthority).build().toString())
        } else {
            super.loadUrl(url)
        }
    }
}
