// A stand-in for the Moku task SDK (not served): its task detail screen is Moku's own, not in this build.
package com.fendasz.moku.planet.helper;

import android.content.Context;

public class MokuHelper {
    public static void startMokuDetailActivity(Context context, int taskDataId) {
    }
}
