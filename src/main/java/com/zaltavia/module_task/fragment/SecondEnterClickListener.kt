/*
 * On click, jumps through ClickActions to the jump_url of the second Enter entry. The list must
 * hold at least two entries by click time, or the index throws.
 */
package com.zaltavia.module_task.fragment

import android.view.View
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.module_common.init.ClickActions

internal class SecondEnterClickListener(private val list: ArrayList<TaskCenterInfoNewData.Enter>) : View.OnClickListener {
    override fun onClick(v: View?) {
        ClickActions.jump(list[1].jump_url)
    }

}
