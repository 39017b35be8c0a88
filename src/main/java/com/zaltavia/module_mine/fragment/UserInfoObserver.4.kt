/*
 * A singleton LiveData observer that forwards each user base info value to updateUserInfo, whose
 * body is empty.
 */
package com.zaltavia.module_mine.fragment

import androidx.lifecycle.Observer
import com.zaltavia.frame.api.bean.UserBaseInfoRsp

object UserInfoObserver : Observer<UserBaseInfoRsp.BusData> {
    override fun onChanged(t: UserBaseInfoRsp.BusData) {
        updateUserInfo(t)
    }

    fun updateUserInfo(data: UserBaseInfoRsp.BusData) {

    }
}
