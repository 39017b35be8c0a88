package com.zaltavia.module_common

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.api.config.API
import com.zaltavia.frame.api.config.ARouterConstant
import com.zaltavia.frame.api.config.ConfigKey
import com.zaltavia.frame.common.manager.ArouterNavigator
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.frame.common.router.JumpPer
import com.zaltavia.view.webview.X5WebView

/**
 * The shared web screen: under the title it is given ([JumpPer.TITLE]), the link it is given
 * ([ArouterNavigator.KEY_PARAM]) or, for a config key ([JumpPer.KEY]), the page the app's config
 * names for that key.
 */
@Route(path = ARouterConstant.COMMON_BASEWEBACTIVITY)
class BaseWebActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so the title is in place when the base screen's setup runs.
        title = intent.getStringExtra(JumpPer.TITLE) ?: ""
        super.onCreate(savedInstanceState)
    }

    override fun onBindLayout(): Int = R.layout.common_activity_web

    override fun initView() {
        // A direct link wins over a config key; an unknown or missing key gives no page.
        val url = intent.getStringExtra(ArouterNavigator.KEY_PARAM) ?: PAGES[intent.getStringExtra(JumpPer.KEY)]
        // With neither a link nor a known key, an empty url is loaded.
        findViewById<X5WebView>(R.id.web_view).loadUrl(url ?: "")
    }

    override fun initData() {
    }

    companion object {
        /**
         * Only the user agreement and privacy policy keys name a page.
         */
        private val PAGES = mapOf(
            ConfigKey.APP_USER_AGREEMENT to API.USERAGREEMENT_URL,
            ConfigKey.APP_PRIVACY_AGREEMENT to API.PRIVACYPOLICY_URL
        )
    }
}
