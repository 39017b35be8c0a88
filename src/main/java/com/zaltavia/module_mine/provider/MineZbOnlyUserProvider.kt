/*
 * Maps the MineZbOnlyUserFragment route to MineZbStoreFragment. MineZbProvider returns that same
 * fragment class under another path.
 */
package com.zaltavia.module_mine.provider

import android.content.Context

import androidx.fragment.app.Fragment

import com.zaltavia.frame.common.provider.FragmentProvider
import com.zaltavia.module_mine.fragment.MineZbStoreFragment

@com.alibaba.android.arouter.facade.annotation.Route(path = "/moduleMine/MineZbOnlyUserFragment", name = "个人中心-众包只含用户")
class MineZbOnlyUserProvider : FragmentProvider {

    override fun init(context: Context) {

    }

    /**
     * Nothing is cached here. Each call returns whatever MineZbStoreFragment.newInstance gives
     * back.
     */
    override fun getFragment(): Fragment {
        return MineZbStoreFragment.newInstance()
    }

}
