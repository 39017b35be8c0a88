package com.zaltavia.module_mine.provider

import android.content.Context

import androidx.fragment.app.Fragment

import com.zaltavia.frame.common.provider.FragmentProvider
import com.zaltavia.module_mine.fragment.Mine97Fragment

/**
 * The route says MineFragment97, while the fragment class is named Mine97Fragment.
 */
@com.alibaba.android.arouter.d.a.d_2(a = "/moduleMine/MineFragment97", c = "个人中心97")
class MineFragment97Provider : FragmentProvider {
    override fun init(context: Context) {

    }

    /**
     * Returns a new Mine97Fragment on each call, so callers own the instance.
     */
    override fun getFragment(): Fragment {
        return Mine97Fragment.newInstance()
    }

}
