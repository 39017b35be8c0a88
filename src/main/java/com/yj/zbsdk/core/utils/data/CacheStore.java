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

    public void put(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public long get(String key, long def) {
        return prefs().getLong(key, def);
    }

    public boolean get(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }
}
