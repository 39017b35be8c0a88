/*
 * Maps the SkinInvitation4 route to InvitationNewFragment from the invitation module.
 * SkinInvitation2 and SkinInvitation3 return that same fragment class.
 */
package com.zaltavia.module_mine.provider

import android.content.Context

import androidx.fragment.app.Fragment

import com.zaltavia.frame.common.provider.FragmentProvider
import com.zaltavia.module_invitation.fragment.InvitationNewFragment

@com.alibaba.android.arouter.facade.annotation.Route(path = "/moduleMine/SkinInvitation4", name = "皮肤排行榜4")
class SkinInvitation4Provider : FragmentProvider {
    override fun init(context: Context) {

    }

    /**
     * Nothing is cached here. Each call returns whatever InvitationNewFragment.newInstance gives
     * back.
     */
    override fun getFragment(): Fragment {
        return InvitationNewFragment.newInstance()
    }

}
