package com.zaltavia.module_mine.provider

import android.content.Context

import androidx.fragment.app.Fragment

import com.zaltavia.frame.common.provider.FragmentProvider
import com.zaltavia.module_mine.fragment.MineZbStoreFragment

/**
 * The route is named MineNewFragment, but it serves the crowd-task user page MineZbStoreFragment.
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/moduleMine/MineNewFragment", name = "新的个人中心")
class MineNewProvider : FragmentProvider {
    override fun init(context: Context) {

    }

    /**
     * Returns a new MineZbStoreFragment on each call, not a fragment named after the route.
     */
    override fun getFragment(): Fragment {
        return MineZbStoreFragment.newInstance()
    }

}
