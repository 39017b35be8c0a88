package com.zaltavia.frame.common.provider

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * An ARouter service that hands a module's screen to the host as a fragment (the host looks it up
 * by route path and shows the fragment in its tab or page).
 */
interface FragmentProvider : IProvider {
    /**
     * The fragment the host shows for this module's screen.
     */
    fun getFragment(): Fragment
}
