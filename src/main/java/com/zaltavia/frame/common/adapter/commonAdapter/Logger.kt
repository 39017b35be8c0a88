package com.zaltavia.frame.common.adapter.commonAdapter

import android.util.Log

/** Debug log of the common adapter. */
object Logger {
    private const val TAG = "CommonAdapter"

    fun log(message: String) {
        // Filter logcat by the tag CommonAdapter to see these lines.
        Log.d(TAG, message)
    }
}
