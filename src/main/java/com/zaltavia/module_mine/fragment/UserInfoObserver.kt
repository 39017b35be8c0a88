/*
 * A singleton LiveData Observer for user base info whose onChanged takes no action.
 */
package com.zaltavia.module_mine.fragment

import androidx.lifecycle.Observer
import com.zaltavia.frame.api.bean.UserBaseInfoRsp

object UserInfoObserver : Observer<UserBaseInfoRsp.BusData> {
    override fun onChanged(it: UserBaseInfoRsp.BusData?) {

    }
}
