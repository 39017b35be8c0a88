/*
 * Maps the MineFragment95 route to Mine95Fragment, the same fragment class that several other
 * routes in this package return.
 */
package com.zaltavia.module_mine.provider

import android.content.Context

import androidx.fragment.app.Fragment

import com.zaltavia.frame.common.provider.FragmentProvider
import com.zaltavia.module_mine.fragment.Mine95Fragment

@com.alibaba.android.arouter.facade.annotation.Route(path = "/moduleMine/MineFragment95", name = "个人中心95")
class MineFragment95Provider : FragmentProvider {
    override fun init(context: Context) {

    }

    /**
     * Nothing is cached here. Each call returns whatever Mine95Fragment.newInstance gives back.
     */
    override fun getFragment(): Fragment {
        return Mine95Fragment.newInstance()
    }

}
