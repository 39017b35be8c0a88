/*
 * Each from() call wraps the same private preferences file, so separate instances see each other's
 * writes.
 */
package com.yj.zbsdk.image;

import android.content.Context;
import android.content.SharedPreferences;

/** Small string store (SharedPreferences "zb_local_storage"). */
public final class LocalStorage {

    private final SharedPreferences prefs;

    private LocalStorage(Context context) {
        // The application context keeps this wrapper from holding on to an Activity.
        prefs = context.getApplicationContext().getSharedPreferences("zb_local_storage", Context.MODE_PRIVATE);
    }

    public static LocalStorage from(Context context) {
        return new LocalStorage(context);
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, but getString sees the new value at once.
        prefs.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
