package com.zaltavia.utils;

import android.provider.Settings;

import com.bun.miitmdid.core.MdidSdkHelper;

public final class DeviceIdUtils {
    private DeviceIdUtils() {
    }

    /** The device's Android ID. */
    public static String getDeviceId() {
        return Settings.Secure.getString(Utils.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The OAID from the phone makers' MSA SDK; "" when it reports none (callers treat that as missing). */
    public static String getOaid() {
        // A one-element array lets the lambda write the result back.
        final String[] oaid = {""};
        MdidSdkHelper.InitSdk(Utils.getAppContext(), false, (support, supplier) -> {
            if (support && supplier != null) oaid[0] = supplier.getOAID();
        });
        // Returns whatever the callback wrote before InitSdk returned.
        return oaid[0];
    }
}
