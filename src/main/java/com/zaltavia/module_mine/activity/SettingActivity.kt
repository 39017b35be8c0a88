package com.zaltavia.module_mine.activity

import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R

/** 设置: the settings screen that the "my" pages' settings rows open. */
class SettingActivity : BaseActivity() {

    override fun onBindLayout(): Int = R.layout.activity_mine_setting

    override fun enableToolbar(): Boolean = true

    /**
     * No views or data to set up; the layout alone makes the screen.
     */
    override fun initView() {
    }

    override fun initData() {
    }
}
