/*
 * Click handler that opens customer service through ClickActions and keeps no state of its own.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.module_common.init.ClickActions

object ContactServiceClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        ClickActions.openCustomerService()
    }

}
