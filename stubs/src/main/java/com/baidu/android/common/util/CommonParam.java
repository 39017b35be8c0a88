// A stand-in for Baidu's device-id library (CommonParam.getCUID), which Maven Central does not serve.
package com.baidu.android.common.util;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class CommonParam {

    private CommonParam() {
    }

    /** The device's CUID: the upper-case MD5 hex of its ANDROID_ID. */
    public static String getCUID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(String.valueOf(androidId).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) hex.append(String.format("%02X", b & 0xff));
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
