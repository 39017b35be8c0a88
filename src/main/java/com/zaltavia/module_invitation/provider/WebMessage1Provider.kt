/*
 * Found through ARouter by FRAGMENT_WEBMESSAGE1. There is nothing to initialize, and each
 * getFragment call returns a newly built WebMessage1Fragment.
 */
package com.zaltavia.module_invitation.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.api.config.ARouterConstant
import com.zaltavia.frame.common.provider.FragmentProvider
import com.zaltavia.module_invitation.fragment.WebMessage1Fragment

/** Hands the host the 消息 page (WebMessage1Fragment) under its route. */
@Route(path = ARouterConstant.FRAGMENT_WEBMESSAGE1, name = "消息")
class WebMessage1Provider : FragmentProvider {
    override fun init(context: Context?) {
    }

    /**
     * A new fragment on every call; none is reused.
     */
    override fun getFragment(): Fragment = WebMessage1Fragment.newInstance()
}
