/*
 * Registers MainMarket2Fragment with ARouter under its route path, so callers can get this page by
 * path instead of referring to the fragment class.
 */
package com.zaltavia.module_mine.provider

import android.content.Context

import androidx.fragment.app.Fragment

import com.zaltavia.frame.common.provider.FragmentProvider
import com.zaltavia.module_mine.fragment.MainMarket2Fragment

@com.alibaba.android.arouter.facade.annotation.Route(path = "/moduleMine/MainMarket2Fragment", name = "应用市场-首页2")
class MainMarket2Provider : FragmentProvider {
    /**
     * Keeps no state, so nothing needs to run before getFragment.
     */
    override fun init(context: Context) {

    }

    override fun getFragment(): Fragment {
        return MainMarket2Fragment.newInstance()
    }

}
