package com.zaltavia.module_common.init

import com.zaltavia.frame.api.config.ARouterConstant
import com.zaltavia.frame.common.manager.ArouterNavigator

/** Actions that rows on several pages share. */
object ClickActions {

    /** 联系客服: the app's only contact screen is its suggestion (feedback) page. */
    @JvmStatic
    fun openCustomerService() {
        ArouterNavigator.navigate(ARouterConstant.ACTIVITY_SUGGESTION)
    }
}
