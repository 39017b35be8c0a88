/*
 * Singleton click handler that routes a click to the coin records page by its literal path.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.manager.ArouterNavigator

/** 收支记录: opens the coin records. */
object SettingRecordClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        ArouterNavigator.navigate("/zaltavia/CoinDetailActivity")
    }
}
