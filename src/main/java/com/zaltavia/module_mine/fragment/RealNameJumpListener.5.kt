/*
 * When the real-name tips dialog's jump action fires, routes to the real-name activity screen.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.common.manager.ArouterNavigator
import com.zaltavia.view.dialog.RealNameTipsDialog

class RealNameJumpListener : RealNameTipsDialog.OnClick {
    override fun jump() {
        ArouterNavigator.navigate("/moduleMine/RealNameActivity")
    }
}
