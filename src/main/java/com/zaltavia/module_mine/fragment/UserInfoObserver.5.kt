/*
 * LiveData observer shared through one companion instance; onChanged casts each value to
 * UserBaseInfoRsp.BusData before passing it to handleUserInfo.
 */
package com.zaltavia.module_mine.fragment

import androidx.lifecycle.Observer
import com.zaltavia.frame.api.bean.UserBaseInfoRsp

class UserInfoObserver : Observer<Any> {

    companion object {
        @JvmField
        val instance: UserInfoObserver = UserInfoObserver()
    }

    override fun onChanged(t: Any?) {
        handleUserInfo(t as UserBaseInfoRsp.BusData)
    }

    fun handleUserInfo(userInfo: UserBaseInfoRsp.BusData) {
    }
}
