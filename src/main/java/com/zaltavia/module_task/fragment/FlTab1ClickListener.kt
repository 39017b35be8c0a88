package com.zaltavia.module_task.fragment

import android.view.View

/**
 * The highlight frame of tab 1 shows only while tab 1 is the current page, so a tap on it stays
 * on that page; it takes the tap so that it does not fall through to the views beneath.
 */
internal object FlTab1ClickListener : View.OnClickListener {
    /**
     * Behaviour added here would run on taps of the tab that is already showing.
     */
    override fun onClick(v: View?) {
    }
}
