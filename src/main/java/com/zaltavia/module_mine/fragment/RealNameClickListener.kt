/*
 * When the real-name tips dialog asks to jump, opens the real-name activity via ArouterNavigator.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.common.manager.ArouterNavigator
import com.zaltavia.view.dialog.RealNameTipsDialog

class RealNameClickListener : RealNameTipsDialog.OnClick {
    override fun jump() {
        ArouterNavigator.navigate("/moduleMine/RealNameActivity")
    }

}
