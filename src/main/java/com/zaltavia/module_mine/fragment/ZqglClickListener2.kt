package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.manager.ArouterNavigator
import com.zaltavia.frame.api.config.ARouterConstant

/** 赚钱攻略 (the row's later listener): opens the new guide page. */
object ZqglClickListener2 : View.OnClickListener {
    override fun onClick(v: View) {
        // This points to a different guide than ZqglClickListener, through the route constant.
        ArouterNavigator.navigate(ARouterConstant.ZALTAVIA_GUIDE)
    }
}
