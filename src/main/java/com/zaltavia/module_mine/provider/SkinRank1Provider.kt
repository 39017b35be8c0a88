/*
 * Registers SkinRank1Fragment with ARouter under its route path, so callers can get this page by
 * path instead of referring to the class.
 */
package com.zaltavia.module_mine.provider

import android.content.Context

import androidx.fragment.app.Fragment

import com.zaltavia.frame.common.provider.FragmentProvider
import com.zaltavia.module_mine.fragment.SkinRank1Fragment

@com.alibaba.android.arouter.facade.annotation.Route(path = "/moduleMine/SkinRank1", name = "皮肤排行榜1")
class SkinRank1Provider : FragmentProvider {
    override fun init(context: Context) {

    }

    /**
     * Nothing is cached here. Each call returns whatever the factory gives back.
     */
    override fun getFragment(): Fragment {
        return SkinRank1Fragment.newInstance()
    }

}
