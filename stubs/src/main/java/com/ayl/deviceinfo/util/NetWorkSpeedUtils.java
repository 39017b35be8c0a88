// A stand-in for the Aiyingli device-info SDK's NetWorkSpeedUtils (com.ayl.deviceinfo.util), which
// is not served: samples the device's received bytes once a second and keeps the highest rate seen.
package com.ayl.deviceinfo.util;

import android.content.Context;
import android.net.TrafficStats;

import java.util.Timer;
import java.util.TimerTask;

public class NetWorkSpeedUtils {
    private static volatile long maxSpeed;

    public NetWorkSpeedUtils(Context context) {
    }

    /** The highest rate seen, in bytes per second. */
    public static long getMaxSpeed() {
        return maxSpeed;
    }

    public void startShowNetSpeed() {
        new Timer("ayl-net-speed", true).schedule(new TimerTask() {
            private long last = TrafficStats.getTotalRxBytes();

            @Override
            public void run() {
                long now = TrafficStats.getTotalRxBytes();
                maxSpeed = Math.max(maxSpeed, now - last);
                last = now;
            }
        }, 1000, 1000);
    }
}
