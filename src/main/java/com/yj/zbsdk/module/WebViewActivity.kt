/*
 * Builds a WebView in code, adds it to the layout's frame and loads pageUrl(); subclasses such as
 * FeedbackActivity supply a fixed address by overriding pageUrl.
 */
package com.yj.zbsdk.module

import android.content.Context
import android.content.Intent
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.yj.zbsdk.R
import com.yj.zbsdk.core.base.BaseActivity

/** Shows a web page (rules, agreements, the employer's page) under the given title. */
open class WebViewActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.zb_activity_simple

    /**
     * Defaults to the "url" extra, or "" when it is absent.
     */
    protected open fun pageUrl(): String = intent.getStringExtra("url") ?: ""

    override fun initViews() {
        title = intent.getStringExtra("title") ?: ""
        val web = WebView(this)
        // A plain WebViewClient keeps followed links inside this WebView rather than handing them
        // to a browser.
        web.webViewClient = WebViewClient()
        findViewById<FrameLayout>(R.id.zb_simple_frame).addView(web)
        web.loadUrl(pageUrl())
    }

    companion object {
        @JvmStatic
        fun start(context: Context, title: String, url: String) {
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen.
            context.startActivity(Intent(context, WebViewActivity::class.java)
                .putExtra("title", title).putExtra("url", url)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
