package com.zaltavia.module_common.init

import com.yj.zbsdk.ZbSdk
import com.zaltavia.frame.api.config.ARouterConstant
import com.zaltavia.frame.common.manager.ArouterNavigator

/**
 * Where a server-given jump goes: a route path ("/module/Screen") opens that screen; any other
 * link opens in the shared web screen, which gets the link as its value. Also the actions that
 * rows on several pages share.
 */
object ClickActions {

    @JvmStatic
    fun jump(url: String) {
        // Only a leading "/" makes a route: "/module/Screen" opens that screen, a full web link
        // goes to the web screen.
        if (url.startsWith("/")) {
            ArouterNavigator.navigate(url)
        } else {
            // The link goes as the navigation value, which the web screen reads as
            // ArouterNavigator.KEY_PARAM.
            ArouterNavigator.navigate(ARouterConstant.COMMON_BASEWEBACTIVITY, url)
        }
    }

    /** 联系客服: the app's only contact screen is its suggestion (feedback) page. */
    @JvmStatic
    fun openCustomerService() {
        ArouterNavigator.navigate(ARouterConstant.ACTIVITY_SUGGESTION)
    }

    /**
     * A home tile's server-given jump id that the page itself does not handle. The table of these
     * ids belongs to the host app, which this code does not hold: the tap does nothing.
     */
    @JvmStatic
    fun jump(jumpId: Int) {
    }

    /** 发布任务: the crowd-task publish page. */
    @JvmStatic
    fun onDemand() {
        ArouterNavigator.navigate(ARouterConstant.ACTIVITY_ZB_PUBLISH)
    }

    @JvmStatic
    fun realName() {
        ArouterNavigator.navigate(ARouterConstant.ACTIVITY_REAL_NAME)
    }

    /** The crowd-task wallet: type "1" the account balance, "2" the deposit; tab is the page's tab. */
    @JvmStatic
    fun wallet(type: String, tab: String) {
        // Only "2" opens the deposit page; any other type, unknown ones included, opens the
        // balance page.
        ArouterNavigator.navigate(if (type == "2") ARouterConstant.ACTIVITY_ZBPAY_DEPOSIT else ARouterConstant.ACTIVITY_ZBPAY_BALANCE, tab)
    }

    @JvmStatic
    fun accountWithdrawal() {
        ArouterNavigator.navigate(ARouterConstant.ACTIVITY_WITHDRAW)
    }

    /** 赏金: the bounty (invite) balance. */
    @JvmStatic
    fun reward() {
        // Tab "3" of the balance page is the bounty balance.
        ArouterNavigator.navigate(ARouterConstant.ACTIVITY_ZBPAY_BALANCE, "3")
    }

    @JvmStatic
    fun depositPayment() {
        ArouterNavigator.navigate(ARouterConstant.ACTIVITY_ZBPAY_DEPOSIT)
    }

    /** The published tasks' progress page on the tab of the given status code. */
    @JvmStatic
    fun progress(status: String) {
        // status must be a decimal integer; toInt throws NumberFormatException otherwise.
        ZbSdk.getInstance().openMyOrderReceiving(status.toInt())
    }
}
