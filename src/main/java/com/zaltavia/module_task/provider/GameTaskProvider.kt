/*
 * Registers, under the route path below, a FragmentProvider whose getFragment returns
 * GameTaskFragment.newInstance() on each call; init is empty, so callers need no setup step first.
 */
package com.zaltavia.module_task.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.FragmentProvider
import com.zaltavia.module_task.fragment.GameTaskFragment

@Route(path = "/moduleGameTask/TaskGameActivity", name = "游戏中心")
class GameTaskProvider : FragmentProvider {
    override fun init(context: Context?) {
    }

    override fun getFragment(): Fragment {
        return GameTaskFragment.newInstance()
    }
}
