// A stand-in for the MSA device-identifier SDK (com.bun.miitmdid, the phone makers' OAID service),
// which Maven Central does not serve: InitSdk hands the listener, at once, this device's OAID, a
// UUID derived from its ANDROID_ID, so it stays the same for the device.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class MdidSdkHelper {

    private MdidSdkHelper() {
    }

    /** Reports the device's ids to the listener; 0 = done. */
    public static int InitSdk(Context context, boolean debug, IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String oaid = UUID.nameUUIDFromBytes(("oaid:" + androidId).getBytes(StandardCharsets.UTF_8)).toString();
        listener.OnSupport(true, () -> oaid);
        return 0;
    }
}
