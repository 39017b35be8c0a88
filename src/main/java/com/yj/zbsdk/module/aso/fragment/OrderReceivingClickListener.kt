/*
 * A single shared click listener that opens ZB_MyOrderReceivingActivity through ActivityStack,
 * whichever view was clicked.
 */
package com.yj.zbsdk.module.aso.fragment

import android.view.View
import com.yj.zbsdk.core.manager.ActivityStack
import com.yj.zbsdk.module.zb.ZB_MyOrderReceivingActivity

internal object OrderReceivingClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ActivityStack.startActivity(ZB_MyOrderReceivingActivity::class.java, null)
    }
}
