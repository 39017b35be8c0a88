/*
 * Shows the invite web page in an X5WebView, with a loading overlay that is hidden once the page
 * finishes. initView finds the view and installs the client. initData sets storage paths, attaches
 * InvitationJsBridge as jrcpsecret and loads the page. onResume asks the page to rerun initInvite
 * on later returns.
 */
package com.zaltavia.module_invitation.fragment

import android.view.View
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.zaltavia.frame.common.mvvm.BaseFragment
import com.zaltavia.module_invitation.R
import com.zaltavia.module_invitation.bridge.InvitationJsBridge
import com.zaltavia.view.LoadingInitView
import com.zaltavia.view.webview.X5WebView

class InvitationNewFragment : BaseFragment() {

    private var webView: X5WebView? = null
    private var baseUrl: String? = null
    /**
     * Counts onResume calls: at 0 nothing is sent, and from 1 onward initInvite is invoked, so the
     * second and every later resume refresh the page.
     */
    private var resumeCount: Int = 0

    override fun onBindLayout(): Int = R.layout.activity_invitation

    override fun initView() {
        view?.findViewById<LoadingInitView>(R.id.view_init_loading)?.visibility = View.VISIBLE
        webView = view?.findViewById(R.id.webView)
        // Only onPageFinished is overridden, so the other callbacks keep the WebViewClient
        // defaults.
        webView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // hide the loading overlay once the page has loaded
                this@InvitationNewFragment.view?.findViewById<LoadingInitView>(R.id.view_init_loading)?.visibility = View.GONE
            }
        }
    }

    override fun initData() {
        // Relies on webView set by initView; if it is null, every safe call below is skipped and
        // nothing loads.
        val webSetting = webView?.settings
        webSetting?.setAppCachePath(requireActivity().getDir("appcache", 0).path)
        webSetting?.setDatabasePath(requireActivity().getDir("databases", 0).path)
        webSetting?.setGeolocationDatabasePath(requireActivity().getDir("geolocation", 0).path)

        webView?.addJavascriptInterface(InvitationJsBridge(requireActivity(), webView), "jrcpsecret")
        webView?.loadUrl("https://user.app-host.example/invite")
    }

    companion object {
        @JvmStatic
        fun newInstance(): InvitationNewFragment {
            return InvitationNewFragment()
        }
    }

    override fun onResume() {
        super.onResume()
        // reload the invite data in the page on every return after the first display
        if (resumeCount != 0)
            webView?.loadUrl("javascript:initInvite()")
        resumeCount++
    }

    override fun enableToolbar(): Boolean = false

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
