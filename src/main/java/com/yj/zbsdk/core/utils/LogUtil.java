/*
 * Logs to logcat and, once a file path is set, appends each line with a timestamp to that file.
 */
package com.yj.zbsdk.core.utils;

import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's log: silent until {@link #enable()}; with a file path set, lines are also appended to
 * that file.
 */
public final class LogUtil {

    private static final String TAG = "ZbSdk";
    /**
     * Volatile so settings made on one thread reach the logging threads; nothing turns logging off
     * again.
     */
    private static volatile boolean enabled = false;
    private static volatile String filePath;

    private LogUtil() {
    }

    public static void enable() {
        enabled = true;
    }

    public static void setFilePath(String path) {
        filePath = path;
    }

    public static void d(String msg) {
        log(TAG, msg);
    }

    public static void debug(String msg) {
        log(TAG, msg);
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (!enabled) return;
        Log.d(tag, String.valueOf(msg));
        // Read once so the null check and the write use the same path.
        String path = filePath;
        if (path == null) return;
        // Keeps lines from different threads from interleaving; failed writes are dropped.
        synchronized (LogUtil.class) {
            try (FileWriter writer = new FileWriter(path, true)) {
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
                writer.write(time + " " + tag + ": " + msg + "\n");
            } catch (IOException ignored) {
            }
        }
    }
}
