/*
 * Click listener that opens the EarnHealthMainActivity route, passing 2 as the extra navigation
 * argument.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.manager.ArouterNavigator

object EarnHealthClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        ArouterNavigator.navigate("/moduleGameEarnHealth/EarnHealthMainActivity", 2)
    }
}
