package com.zaltavia.module_task.fragment

import android.view.View
import com.zaltavia.frame.api.config.ARouterConstant
import com.zaltavia.frame.common.manager.ArouterNavigator

/** The pulsing "more" icon opens the more-games screen. */
internal object IvMoreClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // Opens by route path with no extras, so the target must be registered under that path.
        ArouterNavigator.navigate(ARouterConstant.ACTIVITY_MORE_GAME)
    }
}
