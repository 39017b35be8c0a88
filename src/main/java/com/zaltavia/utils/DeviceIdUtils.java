package com.zaltavia.utils;

import android.provider.Settings;

public final class DeviceIdUtils {
    private DeviceIdUtils() {
    }

    /** The device's Android ID. */
    public static String getDeviceId() {
        return Settings.Secure.getString(Utils.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The OAID comes from the phone makers' MSA SDK, which this build does not have, so there is
     * none: callers get "" (they treat an empty OAID as missing).
     */
    public static String getOaid() {
        return "";
    }
}
