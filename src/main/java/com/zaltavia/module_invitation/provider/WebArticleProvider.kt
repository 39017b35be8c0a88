/*
 * Registered with ARouter under FRAGMENT_WEBARTICLE. init does no setup, and every getFragment
 * call returns a fresh WebArticleFragment from newInstance.
 */
package com.zaltavia.module_invitation.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.api.config.ARouterConstant
import com.zaltavia.frame.common.provider.FragmentProvider
import com.zaltavia.module_invitation.fragment.WebArticleFragment

/** Hands the host the 文章 page (WebArticleFragment) under its route. */
@Route(path = ARouterConstant.FRAGMENT_WEBARTICLE, name = "文章")
class WebArticleProvider : FragmentProvider {
    override fun init(context: Context?) {
    }

    /**
     * Not cached; each caller gets its own fragment instance.
     */
    override fun getFragment(): Fragment = WebArticleFragment.newInstance()
}
