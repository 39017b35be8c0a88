/*
 * On click, jumps through ClickActions to the jump_url of the list's first Enter entry. The list
 * is read at click time, and an empty list throws.
 */
package com.zaltavia.module_task.fragment

import android.view.View
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.module_common.init.ClickActions

internal class FirstEnterClickListener(private val list: ArrayList<TaskCenterInfoNewData.Enter>) : View.OnClickListener {
    override fun onClick(v: View?) {
        ClickActions.jump(list[0].jump_url)
    }

}
