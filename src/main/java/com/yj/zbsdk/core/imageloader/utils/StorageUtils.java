package com.yj.zbsdk.core.imageloader.utils;

import android.content.Context;

import java.io.File;

/** The loader's cache directories. */
public final class StorageUtils {

    private StorageUtils() {
    }

    /** A directory of the app's cache (created when missing). */
    public static File getOwnCacheDirectory(Context context, String cacheDir) {
        File dir = new File(context.getCacheDir(), cacheDir);
        // The mkdirs result is not checked, so the returned File may not exist.
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }
}
