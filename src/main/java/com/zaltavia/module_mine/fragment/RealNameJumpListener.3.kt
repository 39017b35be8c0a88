/*
 * When the real-name tips dialog fires its jump action, routes to the mine module's real-name
 * screen.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.common.manager.ArouterNavigator
import com.zaltavia.view.dialog.RealNameTipsDialog

class RealNameJumpListener : RealNameTipsDialog.OnClick {
    override fun jump() {
        ArouterNavigator.navigate("/moduleMine/RealNameActivity")
    }
}
