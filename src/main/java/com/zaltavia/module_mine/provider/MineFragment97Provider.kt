package com.zaltavia.module_mine.provider

import android.content.Context

import androidx.fragment.app.Fragment

import com.zaltavia.frame.common.provider.FragmentProvider
import com.zaltavia.module_mine.fragment.Mine96Fragment

/**
 * The route says MineFragment97, and it serves the "my" page Mine96Fragment (no separate v97 page exists).
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/moduleMine/MineFragment97", name = "个人中心97")
class MineFragment97Provider : FragmentProvider {
    override fun init(context: Context) {

    }

    /**
     * Returns a new Mine96Fragment on each call, so callers own the instance.
     */
    override fun getFragment(): Fragment {
        return Mine96Fragment.newInstance()
    }

}
