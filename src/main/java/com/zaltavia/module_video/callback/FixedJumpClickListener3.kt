/*
 * Keeps one FixedJumps entry and, on each click of the view it is set on, passes its jump_url to
 * ClickActions.jump.
 */
package com.zaltavia.module_video.callback

import android.view.View
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.module_common.init.ClickActions

internal class FixedJumpClickListener3(private val jumps: TaskCenterInfoNewData.FixedJumps) : View.OnClickListener {

    override fun onClick(v: View?) {
        ClickActions.jump(jumps.jump_url)
    }
}
