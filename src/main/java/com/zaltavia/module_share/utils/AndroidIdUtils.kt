package com.zaltavia.module_share.utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

/** The device's Android id, sent with the crowd-task login. */
object AndroidIdUtils {

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getAndroidId(context: Context?): String {
        // A null context gives an empty string, never null.
        return context?.let { Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID) } ?: ""
    }
}
