/*
 * On click, jumps to the jump_url of the second Enter, so the list needs at least two entries.
 */
package com.zaltavia.module_video.callback

import android.view.View
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.module_common.init.ClickActions

internal class EnterClickListener2(private val list: ArrayList<TaskCenterInfoNewData.Enter>) : View.OnClickListener {

    override fun onClick(v: View?) {
        ClickActions.jump(list[1].jump_url)
    }
}
