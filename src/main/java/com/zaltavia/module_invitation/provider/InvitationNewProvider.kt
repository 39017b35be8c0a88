/*
 * ARouter finds this provider under FRAGMENT_INVITATION_NEW. Each getFragment call builds a new
 * InvitationNewFragment through newInstance, and init has nothing to set up.
 */
package com.zaltavia.module_invitation.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.api.config.ARouterConstant
import com.zaltavia.frame.common.provider.FragmentProvider
import com.zaltavia.module_invitation.fragment.InvitationNewFragment

/** Hands the host the 邀请好友 page (InvitationNewFragment) under its route. */
@Route(path = ARouterConstant.FRAGMENT_INVITATION_NEW, name = "邀请好友")
class InvitationNewProvider : FragmentProvider {
    override fun init(context: Context?) {
    }

    /**
     * Nothing is cached, so two calls give two separate fragments.
     */
    override fun getFragment(): Fragment = InvitationNewFragment.newInstance()
}
