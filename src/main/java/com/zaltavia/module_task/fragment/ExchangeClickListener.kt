/*
 * On every click, opens the /moduleMine/ExchangeCoinActivity route through ArouterNavigator, as
 * one shared stateless object.
 */
package com.zaltavia.module_task.fragment

import android.view.View
import com.zaltavia.frame.common.manager.ArouterNavigator

internal object ExchangeClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ArouterNavigator.navigate("/moduleMine/ExchangeCoinActivity")
    }
}
