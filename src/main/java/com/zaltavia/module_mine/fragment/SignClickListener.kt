/*
 * Singleton click handler: a click routes to the sign-in page named by
 * ARouterConstant.ACTIVITY_SKIN_SIGN1.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.manager.ArouterNavigator
import com.zaltavia.frame.api.config.ARouterConstant

/** 签到: opens the sign-in page. */
object SignClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        ArouterNavigator.navigate(ARouterConstant.ACTIVITY_SKIN_SIGN1)
    }
}
