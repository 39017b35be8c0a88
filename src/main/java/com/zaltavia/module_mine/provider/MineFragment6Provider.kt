package com.zaltavia.module_mine.provider

import android.content.Context

import androidx.fragment.app.Fragment

import com.zaltavia.frame.common.provider.FragmentProvider
import com.zaltavia.module_mine.fragment.MineFragment6

/**
 * Found by this exact route string; the label is only descriptive.
 */
@com.alibaba.android.arouter.d.a.d_2(a = "/moduleMine/MineFragment6", c = "个人中心6")
class MineFragment6Provider : FragmentProvider {
    override fun init(context: Context) {

    }

    /**
     * Each call builds a new fragment through its factory method.
     */
    override fun getFragment(): Fragment {
        return MineFragment6.newInstance()
    }

}
