/*
 * Singleton click handler that routes any click to the invite page by its literal path.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.manager.ArouterNavigator

/** 邀请好友: opens the invite page. */
object YqhyClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        ArouterNavigator.navigate("/zaltavia/InviteActivity")
    }
}
