/*
 * On any click, passes the jump_url of the FixedJumps entry given at construction to ClickActions.
 */
package com.zaltavia.module_task.fragment

import android.view.View
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.module_common.init.ClickActions

internal class FixedJumpClickListener4(val jumps: TaskCenterInfoNewData.FixedJumps) : View.OnClickListener {
    override fun onClick(v: View?) {
        ClickActions.jump(jumps.jump_url)
    }
}
