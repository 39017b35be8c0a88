package com.yj.zbsdk.image;

import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;

/** Developer-facing device settings for the device report. */
public final class DeveloperSettings {

    /** A device booted less than this long ago counts as freshly booted. */
    private static final long MIN_UPTIME_MS = 10 * 60 * 1000;

    private DeveloperSettings() {
    }

    public static boolean isBootTimeAbnormal() {
        // elapsedRealtime counts from boot, including deep sleep, so this is true 5 minutes after
        // boot.
        return SystemClock.elapsedRealtime() < MIN_UPTIME_MS;
    }

    public static boolean isAdbEnabled(Context context) {
        // A setting that cannot be read counts as off, through the default 0.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) != 0;
    }

    public static boolean isDevelopmentEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
    }
}
