/*
 * ARouter looks this provider up by FRAGMENT_WEBCIRCLE. Its init is empty, and getFragment creates
 * a new WebCircleFragment on every call.
 */
package com.zaltavia.module_invitation.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.api.config.ARouterConstant
import com.zaltavia.frame.common.provider.FragmentProvider
import com.zaltavia.module_invitation.fragment.WebCircleFragment

/** Hands the host the 圈子 page (WebCircleFragment) under its route. */
@Route(path = ARouterConstant.FRAGMENT_WEBCIRCLE, name = "圈子")
class WebCircleProvider : FragmentProvider {
    override fun init(context: Context?) {
    }

    /**
     * No instance is kept, so repeated calls never share a fragment.
     */
    override fun getFragment(): Fragment = WebCircleFragment.newInstance()
}
