/*
 * Shows ASO_TaskHomeFragment under a fixed title and passes it a listener that ignores every
 * result.
 */
package com.yj.zbsdk.module.aso

import com.yj.zbsdk.R
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.module.aso.fragment.ASO_TaskHomeFragment

/** The ASO task home as a screen: hosts ASO_TaskHomeFragment. */
class ASO_TaskHomeActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.zb_activity_frame

    override fun initViews() {
        title = "应用试玩"
        // commitNow attaches the fragment immediately instead of on a later pass of the main loop.
        supportFragmentManager.beginTransaction()
            .replace(R.id.zb_frame, ASO_TaskHomeFragment.newInstance(object : ASO_TaskHomeFragment.OnResultListener {
                override fun onResult(value: Int) {}
            }))
            .commitNow()
    }
}
