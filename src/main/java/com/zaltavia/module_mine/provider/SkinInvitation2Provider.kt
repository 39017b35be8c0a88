/*
 * Maps the SkinInvitation2 route to InvitationNewFragment from the invitation module.
 * SkinInvitation3 and SkinInvitation4 return that same fragment class.
 */
package com.zaltavia.module_mine.provider

import android.content.Context

import androidx.fragment.app.Fragment

import com.zaltavia.frame.common.provider.FragmentProvider
import com.zaltavia.module_invitation.fragment.InvitationNewFragment

@com.alibaba.android.arouter.facade.annotation.Route(path = "/moduleMine/SkinInvitation2", name = "皮肤排行榜2")
class SkinInvitation2Provider : FragmentProvider {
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
