/*
 * An ARouter fragment provider that hands out SkinHomePage4Fragment for the SkinHomePage4 route
 * path.
 */
package com.zaltavia.module_mine.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.FragmentProvider
import com.zaltavia.module_mine.fragment.SkinHomePage4Fragment

@Route(path = "/moduleMine/SkinHomePage4", name = "皮肤首页4")
class SkinHomePage4Provider : FragmentProvider {

    /**
     * Creation goes through newInstance, and the empty init means no context is kept.
     */
    override fun getFragment(): Fragment {
        return SkinHomePage4Fragment.newInstance()
    }

    override fun init(context: Context) {

    }
}
