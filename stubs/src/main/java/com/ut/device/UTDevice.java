// A stand-in for Alibaba's UTDID library's public entry (com.ut.device.UTDevice), which Maven Central
// does not serve; like the real one it hands over to com.ta.utdid2.device.UTDevice.
package com.ut.device;

import android.content.Context;

public final class UTDevice {

    private UTDevice() {
    }

    public static String getUtdid(Context context) {
        return com.ta.utdid2.device.UTDevice.getUtdid(context);
    }
}
