/*
 * Shows SkinRank1Fragment in the frame_content container of the shared activity_mine layout, with
 * no toolbar.
 */
package com.zaltavia.module_mine.activity

import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.fragment.SkinRank1Fragment

@Route(path = "/moduleMine/SkinRank1Activity", name = "皮肤排行榜1")
class SkinRank1Activity : BaseActivity() {


    /**
     * Set in initView and committed at most once by initData.
     */
    var transaction: FragmentTransaction? = null

    override fun onBindLayout() = R.layout.activity_mine

    override fun enableToolbar() = false

    override fun initView() {
        transaction = supportFragmentManager.beginTransaction()
    }

    override fun initData() {
        // The safe calls turn a null transaction into a no-op, and the tag check avoids adding a
        // duplicate when a restored instance already exists.
        if (supportFragmentManager.findFragmentByTag(SkinRank1Fragment::class.java.canonicalName) == null) transaction?.add(R.id.frame_content, SkinRank1Fragment.newInstance(), SkinRank1Fragment::class.java.canonicalName)?.commit()
    }
}
