package com.yj.zbsdk.image;

import android.os.Build;

/** The system ROM build for the device report. */
public final class RomInfo {

    private RomInfo() {
    }

    public static String getSystemRom() {
        // This is Build.DISPLAY, the build id string shown to users.
        return Build.DISPLAY;
    }
}
