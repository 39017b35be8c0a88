/*
 * Receives a user's base info as one shared observer. onUserBaseInfo takes no action on the data.
 */
package com.zaltavia.module_mine.fragment

import androidx.lifecycle.Observer
import com.zaltavia.frame.api.bean.UserBaseInfoRsp

object UserInfoObserver : Observer<UserBaseInfoRsp.BusData> {
    override fun onChanged(t: UserBaseInfoRsp.BusData) {
        onUserBaseInfo(t)
    }

    fun onUserBaseInfo(data: UserBaseInfoRsp.BusData) {
    }
}
