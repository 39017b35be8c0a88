package com.zaltavia.module_mine.provider

import android.content.Context

import androidx.fragment.app.Fragment

import com.zaltavia.frame.common.provider.FragmentProvider
import com.zaltavia.module_mine.fragment.Mine94Fragment

/**
 * The route says MineFragment94, while the fragment class is named Mine94Fragment.
 */
@com.alibaba.android.arouter.d.a.d_2(a = "/moduleMine/MineFragment94", c = "个人中心94")
class MineFragment94Provider : FragmentProvider {
    override fun init(context: Context) {

    }

    /**
     * Returns a new Mine94Fragment on each call, so callers own the instance.
     */
    override fun getFragment(): Fragment {
        return Mine94Fragment.newInstance()
    }

}
