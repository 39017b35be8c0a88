/*
 * Shared stateless listener whose every click navigates through ArouterNavigator to the
 * /moduleWithdraw/WithdrawActivity route.
 */
package com.zaltavia.module_video.callback

import android.view.View
import com.zaltavia.frame.common.manager.ArouterNavigator

internal object WithdrawClickListener2 : View.OnClickListener {

    override fun onClick(v: View?) {
        ArouterNavigator.navigate("/moduleWithdraw/WithdrawActivity")
    }
}
