/*
 * Singleton click handler that routes any click to the feedback page by its literal route path.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.manager.ArouterNavigator

/** 吐槽我们: opens the feedback page. */
object QrCodeClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        ArouterNavigator.navigate("/zaltavia/FeedbackActivity")
    }
}
