// A stand-in for the Aiyingli task SDK's IBXBatteryReceiver (com.aiyingli.ibxmodule), which is not
// served: remembers the last battery level and charging state the system broadcast.
package com.aiyingli.ibxmodule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

public class IBXBatteryReceiver extends BroadcastReceiver {
    /** Percent, or -1 before the first broadcast. */
    public static volatile int level = -1;
    public static volatile boolean charging;

    @Override
    public void onReceive(Context context, Intent intent) {
        int raw = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        level = raw < 0 ? -1 : raw * 100 / Math.max(scale, 1);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }
}
