package com.yj.zbsdk.module.zb

import com.yj.zbsdk.R
import com.yj.zbsdk.core.base.BaseActivity

/** The ZB task home as a screen: hosts ZB_TaskHomeFragment. */
class ZB_TaskHomeActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.zb_activity_frame

    override fun initViews() {
        title = "赚宝任务"
        // commitNow attaches the fragment before initViews returns.
        supportFragmentManager.beginTransaction()
            .replace(R.id.zb_frame, ZB_TaskHomeFragment.newInstance())
            .commitNow()
    }
}
