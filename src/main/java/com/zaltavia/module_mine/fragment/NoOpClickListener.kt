/*
 * A single shared click listener whose onClick ignores every click.
 */
package com.zaltavia.module_mine.fragment

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
    }
}
