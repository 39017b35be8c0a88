/*
 * Registers a provider under a moduleMine route path that returns InvitationNewFragment from the
 * invitation module.
 */
package com.zaltavia.module_mine.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.FragmentProvider
import com.zaltavia.module_invitation.fragment.InvitationNewFragment

@Route(path = "/moduleMine/SkinInvitation1", name = "皮肤排行榜1")
class SkinInvitation1Provider : FragmentProvider {

    /**
     * Callers of this route get InvitationNewFragment.newInstance(), not a fragment from this
     * module, and init takes no action.
     */
    override fun getFragment(): Fragment {
        return InvitationNewFragment.newInstance()
    }

    override fun init(context: Context) {

    }
}
