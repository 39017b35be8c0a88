/*
 * Dialog click handler whose jump opens the RealNameActivity route and keeps no state of its own.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.common.manager.ArouterNavigator
import com.zaltavia.view.dialog.RealNameTipsDialog

class RealNameJumpListener : RealNameTipsDialog.OnClick {

    /**
     * 跳转实名认证页
     */
    override fun jump() {
        ArouterNavigator.navigate("/moduleMine/RealNameActivity")
    }
}
