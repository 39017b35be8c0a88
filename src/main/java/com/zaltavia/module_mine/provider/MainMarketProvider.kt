/*
 * Registers MainMarketFragment with ARouter under its route path, so callers can get this page by
 * path instead of referring to the fragment class.
 */
package com.zaltavia.module_mine.provider

import android.content.Context

import androidx.fragment.app.Fragment

import com.zaltavia.frame.common.provider.FragmentProvider
import com.zaltavia.module_mine.fragment.MainMarketFragment

@com.alibaba.android.arouter.facade.annotation.Route(path = "/moduleMine/MainMarketFragment", name = "应用市场-首页")
class MainMarketProvider : FragmentProvider {
    /**
     * Does nothing and keeps no state, so getFragment works on its own.
     */
    override fun init(context: Context) {

    }

    override fun getFragment(): Fragment {
        return MainMarketFragment.newInstance()
    }

}
