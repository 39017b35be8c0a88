/*
 * Hosts the msg1 web page. initView finds the X5WebView, and initData points its cache, database
 * and geolocation storage at private app directories (mode 0), attaches WebJsBridge as jrcpsecret
 * and loads the page.
 */
package com.zaltavia.module_invitation.fragment

import com.zaltavia.frame.common.mvvm.BaseFragment
import com.zaltavia.module_invitation.R
import com.zaltavia.module_invitation.bridge.WebJsBridge
import com.zaltavia.view.webview.X5WebView

class WebMessage1Fragment : BaseFragment() {
    private var webView: X5WebView? = null

    override fun onBindLayout(): Int = R.layout.activity_invitation

    override fun initView() {
        webView = view?.findViewById(R.id.webView)
    }

    override fun initData() {
        // Needs webView from initView, or every safe call below is skipped; requireActivity() and
        // requireContext() throw if the fragment is not attached.
        val webSetting = webView?.settings
        webSetting?.setAppCachePath(requireActivity().getDir("appcache", 0).path)
        webSetting?.setDatabasePath(requireActivity().getDir("databases", 0).path)
        webSetting?.setGeolocationDatabasePath(requireActivity().getDir("geolocation", 0).path)

        webView?.addJavascriptInterface(WebJsBridge(requireContext(), webView), "jrcpsecret")
        webView?.loadUrl("https://user.app-host.example/msg1")
    }


    companion object {
        @JvmStatic
        fun newInstance(): WebMessage1Fragment {
            return WebMessage1Fragment()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
