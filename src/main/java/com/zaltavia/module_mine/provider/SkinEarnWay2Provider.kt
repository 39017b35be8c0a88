/*
 * Registers SkinEarnWay2Fragment with ARouter under the path shown in the annotation. Callers must
 * navigate by that exact path string.
 */
package com.zaltavia.module_mine.provider

import android.content.Context

import androidx.fragment.app.Fragment

import com.zaltavia.frame.common.provider.FragmentProvider
import com.zaltavia.module_mine.fragment.SkinEarnWay2Fragment

@com.alibaba.android.arouter.facade.annotation.Route(path = "/moduleMine/SkinSignWay2", name = "皮肤赚钱攻略2")
class SkinEarnWay2Provider : FragmentProvider {
    override fun init(context: Context) {

    }

    /**
     * Nothing is cached here. Each call returns whatever the factory gives back.
     */
    override fun getFragment(): Fragment {
        return SkinEarnWay2Fragment.newInstance()
    }

}
