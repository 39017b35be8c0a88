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

    /** The OAID the phone makers' MSA SDK last reported (it may answer later); "" until it reports one (callers treat that as missing). */
    private static volatile String oaid = "";

    public static String getOaid() {
        MdidSdkHelper.InitSdk(Utils.getAppContext(), false, (support, supplier) -> {
            if (support && supplier != null) oaid = supplier.getOAID();
        });
        return oaid;
    }
}
