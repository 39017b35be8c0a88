/*
 * Stateless click handler: a click routes to the coin exchange screen through ArouterNavigator,
 * whatever view was clicked.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.manager.ArouterNavigator
import com.zaltavia.frame.api.config.ARouterConstant

/** 兑换: opens the coin exchange screen. */
object ExchangeClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        ArouterNavigator.navigate(ARouterConstant.ACTIVITY_EXCHANGECOIN)
    }
}
