package com.zaltavia.module_mine.provider

import android.content.Context

import androidx.fragment.app.Fragment

import com.zaltavia.frame.common.provider.FragmentProvider
import com.zaltavia.module_mine.fragment.SkinInvitation3Fragment

/**
 * Found by this exact route string; the label is only descriptive.
 */
@com.alibaba.android.arouter.d.a.d_2(a = "/moduleMine/SkinInvitation3", c = "皮肤排行榜3")
class SkinInvitation3Provider : FragmentProvider {
    override fun init(context: Context) {

    }

    /**
     * Each call builds a new fragment, so no state carries over between callers.
     */
    override fun getFragment(): Fragment {
        return SkinInvitation3Fragment.newInstance()
    }

}
