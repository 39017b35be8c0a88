/*
 * Shows SkinSign4Fragment in the frame_content container of the shared activity_mine layout, with
 * no toolbar.
 */
package com.zaltavia.module_mine.activity

import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.fragment.SkinSign4Fragment

@Route(path = "/moduleMine/SkinSign4Activity", name = "皮肤签到4")
class SkinSign4Activity : BaseActivity() {


    /**
     * Begun in initView and committed at most once by initData, since a FragmentTransaction cannot
     * be committed twice.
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
        // Both checks must pass: the transaction must exist, and no fragment may already carry
        // this tag, as after recreation, so no duplicate is added.
        if (transaction != null && supportFragmentManager.findFragmentByTag(SkinSign4Fragment::class.java.canonicalName) == null) {
            transaction!!.add(R.id.frame_content, SkinSign4Fragment.newInstance(), SkinSign4Fragment::class.java.canonicalName).commit()
        }
    }
}
