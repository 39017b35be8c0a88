package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.utils.ToastUtil

/** 填写邀请码 once a code is bound: says so. */
object InviteCodeOffClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        // Shown in place of the invite-code form once a code is bound.
        ToastUtil.showToast("已填写过邀请码")
    }
}
