/*
 * Registered with ARouter under the sleep-picture route; the host asks it for the page's fragment.
 */
package com.zaltavia.module_sleep.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.api.config.ARouterConstant
import com.zaltavia.frame.common.provider.FragmentProvider
import com.zaltavia.module_sleep.fragment.SleepPictureFragment

/** Hands the sleep-picture page to the host. */
@Route(path = ARouterConstant.FRAGMENT_SLEEP_PICTURE, name = "睡眠图片")
class SleepPictureProvider : FragmentProvider {
    /**
     * No setup is needed.
     */
    override fun init(context: Context) {
    }

    /**
     * Returns a new fragment on every call.
     */
    override fun getFragment(): Fragment {
        return SleepPictureFragment.newInstance()
    }
}
