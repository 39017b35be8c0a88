/*
 * Passes tagged messages straight to Android's Log at error or info level.
 */
package com.zaltavia.utils;

import android.util.Log;

public final class LogUtils {
    private LogUtils() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
