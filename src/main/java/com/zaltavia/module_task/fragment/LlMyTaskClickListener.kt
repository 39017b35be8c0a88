package com.zaltavia.module_task.fragment

import android.view.View
import com.zaltavia.frame.api.config.ARouterConstant
import com.zaltavia.frame.common.manager.ArouterNavigator

/** "My tasks" opens the list of the user's own game tasks. */
internal object LlMyTaskClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // Opens by route path with no extras, so the target screen loads its own list.
        ArouterNavigator.navigate(ARouterConstant.ACTIVITY_GAME_MY_TASK)
    }
}
