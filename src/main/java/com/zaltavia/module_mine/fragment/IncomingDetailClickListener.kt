/*
 * Click listener that opens the incoming detail activity through ArouterNavigator, passing 1 as
 * the extra argument; a shared instance is exposed for reuse.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.manager.ArouterNavigator

class IncomingDetailClickListener: View.OnClickListener {
    companion object {
        val instance = IncomingDetailClickListener()
    }
    override fun onClick(v: View?) {
        ArouterNavigator.navigate("/moduleMine/IncomingDetailActivity",1)
    }

}
