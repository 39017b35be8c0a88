/*
 * A click handler for the real-name tips dialog whose jump() opens the real-name screen route.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.common.manager.ArouterNavigator
import com.zaltavia.view.dialog.RealNameTipsDialog

class RealNameJumpListener : RealNameTipsDialog.OnClick{
    override fun jump() {
        ArouterNavigator.navigate("/moduleMine/RealNameActivity")
    }

}
