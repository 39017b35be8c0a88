/*
 * Singleton click handler: a click routes to the ranking page named by
 * ARouterConstant.ACTIVITY_SKIN_RANK1.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.manager.ArouterNavigator
import com.zaltavia.frame.api.config.ARouterConstant

/** 排行榜: opens the ranking page. */
object RankClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        ArouterNavigator.navigate(ARouterConstant.ACTIVITY_SKIN_RANK1)
    }
}
