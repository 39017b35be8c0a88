/*
 * A shared click listener that forwards every click to ClickActions.handleClick, whichever view
 * was clicked.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.module_common.init.ClickActions

class ClickActionListener private constructor() : View.OnClickListener {
    companion object {
        @JvmField
        val INSTANCE = ClickActionListener()
    }

    /**
     * The clicked view is ignored, even when it is null.
     */
    override fun onClick(v: View?) {
        ClickActions.handleClick()

    }
}
