/*
 * Singleton click handler: a click routes to the withdraw screen named by
 * ARouterConstant.ACTIVITY_WITHDRAW.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.manager.ArouterNavigator
import com.zaltavia.frame.api.config.ARouterConstant

/** 提现: opens the withdraw screen. */
object WithdrawClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        ArouterNavigator.navigate(ARouterConstant.ACTIVITY_WITHDRAW)
    }
}
