/*
 * Singleton click handler that routes a click to the guide page by its literal route path.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.manager.ArouterNavigator

/** 赚钱攻略: opens the money-making guide. */
object ZqglClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        ArouterNavigator.navigate("/zaltavia/GuideActivity")
    }
}
