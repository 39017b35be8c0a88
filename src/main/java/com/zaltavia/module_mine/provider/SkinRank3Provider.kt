/*
 * Registers SkinRank3Fragment with ARouter under its route path, so callers can get this page by
 * path instead of referring to the class.
 */
package com.zaltavia.module_mine.provider

import android.content.Context

import androidx.fragment.app.Fragment

import com.zaltavia.frame.common.provider.FragmentProvider
import com.zaltavia.module_mine.fragment.SkinRank3Fragment

@com.alibaba.android.arouter.facade.annotation.Route(path = "/moduleMine/SkinRank3", name = "皮肤排行榜3")
class SkinRank3Provider : FragmentProvider {
    override fun init(context: Context) {

    }

    /**
     * Nothing is cached here. Each call returns whatever the factory gives back.
     */
    override fun getFragment(): Fragment {
        return SkinRank3Fragment.newInstance()
    }

}
