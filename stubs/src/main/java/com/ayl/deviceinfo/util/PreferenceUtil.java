// A stand-in for the Aiyingli device-info SDK's PreferenceUtil (com.ayl.deviceinfo.util), which is
// not served: writes one string into a named preferences file.
package com.ayl.deviceinfo.util;

import android.content.Context;

public class PreferenceUtil {
    public static void putValue(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
