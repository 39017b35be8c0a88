/*
 * Shared click listener that calls ZbSdk's openMyOrderReceiving with 0 on any click.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import com.yj.zbsdk.ZbSdk

object MyOrderClickListener: View.OnClickListener {
    override fun onClick(v: View) {
        ZbSdk.getInstance().openMyOrderReceiving(0)
    }

}
