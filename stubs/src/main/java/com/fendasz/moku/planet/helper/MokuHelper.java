// A stand-in for the Moku task SDK's MokuHelper (com.fendasz.moku.planet), which is not served: the
// wall's own task screen does not exist here, so opening it does nothing.
package com.fendasz.moku.planet.helper;

import android.content.Context;

public final class MokuHelper {
    private MokuHelper() {
    }

    public static void startMokuDetailActivity(Context context, int taskDataId) {
    }
}
