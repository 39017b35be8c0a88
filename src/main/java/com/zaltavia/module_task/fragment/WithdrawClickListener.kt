/*
 * On every click, opens the /moduleWithdraw/WithdrawActivity route through ArouterNavigator, as
 * one shared stateless object.
 */
package com.zaltavia.module_task.fragment

import android.view.View
import com.zaltavia.frame.common.manager.ArouterNavigator

internal object WithdrawClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ArouterNavigator.navigate("/moduleWithdraw/WithdrawActivity")
    }
}
