/*
 * Keeps long and boolean values under string keys in one private SharedPreferences file, fetched
 * anew on each call through AppContext.
 */
package com.yj.zbsdk.core.utils.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.yj.zbsdk.core.utils.AppContext;

/** Small persisted flags and times of the ASO tasks (keys in AsoKeys), in SharedPreferences. */
public final class CacheStore {

    private static final CacheStore INSTANCE = new CacheStore();

    private CacheStore() {
    }

    public static CacheStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("zb_cache_store", Context.MODE_PRIVATE);
    }

    public void put(String key, Long value) {
        // apply() writes to disk in the background; a null value throws when it is unboxed.
        prefs().edit().putLong(key, value).apply();
    }

    public void put(String key, Boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public Long get(String key, Long def) {
        // The default is unboxed too, so it must not be null.
        return prefs().getLong(key, def);
    }

    public Boolean get(String key, Boolean def) {
        return prefs().getBoolean(key, def);
    }
}
