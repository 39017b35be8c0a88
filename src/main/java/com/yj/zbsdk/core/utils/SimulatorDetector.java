/*
 * Flags an emulator when any build property matches a known marker: generic or emulator
 * fingerprints, SDK model names, goldfish or ranchu hardware, or an sdk product.
 */
package com.yj.zbsdk.core.utils;

import android.os.Build;

/** Whether the device looks like an emulator, from its build properties. */
public final class SimulatorDetector {

    private SimulatorDetector() {
    }

    public static boolean isSimulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk");
    }
}
