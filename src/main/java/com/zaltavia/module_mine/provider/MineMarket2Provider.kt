/*
 * Maps the MineMarket2Fragment route to MineMarketFragment. MineMarketProvider returns that same
 * fragment class under a different path.
 */
package com.zaltavia.module_mine.provider

import android.content.Context

import androidx.fragment.app.Fragment

import com.zaltavia.frame.common.provider.FragmentProvider
import com.zaltavia.module_mine.fragment.MineMarketFragment

@com.alibaba.android.arouter.facade.annotation.Route(path = "/moduleMine/MineMarket2Fragment", name = "个人中心2-应用市场")
class MineMarket2Provider : FragmentProvider {

    override fun init(context: Context) {

    }

    /**
     * Nothing is cached here. Each call returns whatever MineMarketFragment.newInstance gives
     * back.
     */
    override fun getFragment(): Fragment {
        return MineMarketFragment.newInstance()
    }

}
