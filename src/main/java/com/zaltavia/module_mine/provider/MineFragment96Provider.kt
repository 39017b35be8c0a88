/*
 * Maps the MineFragment96 route to Mine96Fragment through ARouter, so callers can choose this page
 * by its path string.
 */
package com.zaltavia.module_mine.provider

import android.content.Context

import androidx.fragment.app.Fragment

import com.zaltavia.frame.common.provider.FragmentProvider
import com.zaltavia.module_mine.fragment.Mine96Fragment

@com.alibaba.android.arouter.facade.annotation.Route(path = "/moduleMine/MineFragment96", name = "个人中心96")
class MineFragment96Provider : FragmentProvider {
    override fun init(context: Context) {

    }

    /**
     * Nothing is cached here. Each call returns whatever Mine96Fragment.newInstance gives back.
     */
    override fun getFragment(): Fragment {
        return Mine96Fragment.newInstance()
    }

}
