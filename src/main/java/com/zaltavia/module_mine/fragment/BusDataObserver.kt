/*
 * A singleton LiveData observer that casts each emitted value to UserBaseInfoRsp.BusData and hands
 * it to a handler with an empty body.
 */
package com.zaltavia.module_mine.fragment

import androidx.lifecycle.Observer
import com.zaltavia.frame.api.bean.UserBaseInfoRsp

class BusDataObserver private constructor() : Observer<Any> {
    companion object {
        @JvmField
        val INSTANCE = BusDataObserver()
    }

    override fun onChanged(t: Any?) {
        // A null value, or a value of any other type, fails this cast and throws.
        handleBusData(t as UserBaseInfoRsp.BusData)
    }

    fun handleBusData(it: UserBaseInfoRsp.BusData) {


    }


}
