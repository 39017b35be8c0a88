/*
 * Reads the IMEI and the Android ID for the device report, turning a refused, missing or null
 * value into an empty string so callers get a string rather than null.
 */
package com.yj.zbsdk.core.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/** Device identifiers of the device report; "" when one cannot be read. */
public final class DeviceIds {

    private DeviceIds() {
    }

    /** The IMEI: needs READ_PHONE_STATE, and Android 10+ gives it to system apps only. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        Context context = AppContext.getContext();
        // Without the permission the telephony call is not attempted at all.
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager == null ? null : manager.getImei();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        String id = Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
