/*
 * Click listener that opens the LuckyBagActivity2 route on every click, whatever view was clicked.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.manager.ArouterNavigator

object LuckyBagClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        ArouterNavigator.navigate("/moduleCoreFindyr/LuckyBagActivity2")
    }
}
