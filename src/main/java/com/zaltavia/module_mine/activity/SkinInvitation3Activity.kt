/*
 * Shows InvitationNewFragment in the frame_content container of the shared activity_mine layout,
 * with no toolbar.
 */
package com.zaltavia.module_mine.activity

import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_invitation.fragment.InvitationNewFragment

@Route(path = "/moduleMine/SkinInvitation3Activity", name = "皮肤邀请3")
class SkinInvitation3Activity : BaseActivity() {


    /**
     * Begun in initView and committed at most once by initData, because a FragmentTransaction
     * cannot be committed twice.
     */
    var transaction: FragmentTransaction? = null

    override fun onBindLayout(): Int {
        return R.layout.activity_mine
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun initView() {
        transaction = supportFragmentManager.beginTransaction()
    }

    override fun initData() {
        // The add is skipped when a fragment with this tag already exists, for example one
        // restored after recreation, so no second copy stacks up.
        if (transaction != null && supportFragmentManager.findFragmentByTag(InvitationNewFragment::class.java.canonicalName) == null) {
            transaction!!.add(R.id.frame_content, InvitationNewFragment.newInstance(), InvitationNewFragment::class.java.canonicalName).commit()
        }
    }
}
