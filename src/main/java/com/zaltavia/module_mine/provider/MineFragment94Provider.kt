package com.zaltavia.module_mine.provider

import android.content.Context

import androidx.fragment.app.Fragment

import com.zaltavia.frame.common.provider.FragmentProvider
import com.zaltavia.module_mine.fragment.Mine95Fragment

/**
 * The route says MineFragment94, and it serves the "my" page Mine95Fragment (no separate v94 page exists).
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/moduleMine/MineFragment94", name = "个人中心94")
class MineFragment94Provider : FragmentProvider {
    override fun init(context: Context) {

    }

    /**
     * Returns a new Mine95Fragment on each call, so callers own the instance.
     */
    override fun getFragment(): Fragment {
        return Mine95Fragment.newInstance()
    }

}
