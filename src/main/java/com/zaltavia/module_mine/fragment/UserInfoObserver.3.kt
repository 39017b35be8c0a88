/*
 * Singleton observer for user base info changes. The private constructor leaves the companion
 * instance as the only object, and changes are ignored.
 */
package com.zaltavia.module_mine.fragment

import androidx.lifecycle.Observer
import com.zaltavia.frame.api.bean.UserBaseInfoRsp

internal class UserInfoObserver private constructor() : Observer<UserBaseInfoRsp.BusData> {

    companion object {
        val instance = UserInfoObserver()
    }

    override fun onChanged(t: UserBaseInfoRsp.BusData?) {
        handleUserInfo(t)
    }

    fun handleUserInfo(data: UserBaseInfoRsp.BusData?) {
        // 用户信息变化时不做处理
    }
}
