package com.zaltavia.module_mine.provider

import android.content.Context

import androidx.fragment.app.Fragment

import com.zaltavia.frame.common.provider.FragmentProvider
import com.zaltavia.module_mine.fragment.MineZbUserNewFragment

/**
 * The route is named MineNewFragment, but it serves MineZbUserNewFragment.
 */
@com.alibaba.android.arouter.d.a.d_2(a = "/moduleMine/MineNewFragment", c = "新的个人中心")
class MineNewProvider : FragmentProvider {
    override fun init(context: Context) {

    }

    /**
     * Returns a new MineZbUserNewFragment on each call, not a fragment named after the route.
     */
    override fun getFragment(): Fragment {
        return MineZbUserNewFragment.newInstance()
    }

}
