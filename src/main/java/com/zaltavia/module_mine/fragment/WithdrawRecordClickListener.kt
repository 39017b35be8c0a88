/*
 * Singleton click handler that routes a click to the cash records page by its literal path.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.manager.ArouterNavigator

/** 提现记录: opens the cash (withdraw) records. */
object WithdrawRecordClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        ArouterNavigator.navigate("/zaltavia/CashDetailActivity")
    }
}
