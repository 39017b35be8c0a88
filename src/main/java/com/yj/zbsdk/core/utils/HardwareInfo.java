package com.yj.zbsdk.core.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;

/** Device facts for the device report and the floating window's placement. */
public final class HardwareInfo {

    private HardwareInfo() {
    }

    private static Context context() {
        return AppContext.getContext();
    }

    private static Intent batteryIntent() {
        // With a null receiver this returns the last sticky battery broadcast and registers
        // nothing, so nothing needs unregistering.
        return context().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public static boolean isCharging() {
        Intent intent = batteryIntent();
        if (intent == null) return false;
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery counts as charging.
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    /** Battery level in percent, or -1 when unknown. */
    public static int getRemainingBattery() {
        Intent intent = batteryIntent();
        if (intent == null) return -1;
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Integer percent rounded down: level 45 of scale 50 gives 90.
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    public static int getScreenWidth() {
        return context().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return context().getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(float dp) {
        DisplayMetrics metrics = context().getResources().getDisplayMetrics();
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 28 px.
        return (int) (dp * metrics.density + 0.5f);
    }

    /**
     * Whether the reported model and brand disagree with the hardware (a model or brand left
     * empty or "unknown").
     */
    public static boolean isInfoMismatched() {
        // Any one of the three fields suffices, the manufacturer included.
        return isUnknown(Build.MODEL) || isUnknown(Build.BRAND) || isUnknown(Build.MANUFACTURER);
    }

    private static boolean isUnknown(String value) {
        return value == null || value.trim().isEmpty() || "unknown".equalsIgnoreCase(value);
    }

    /**
     * Devices whose overlay permission cannot be read back reliably (Xiaomi MIUI and Vivo): the
     * floating-window request is then asked again every time.
     */
    public static boolean isSpecialDevice() {
        // Uses the manufacturer, not the brand, lowercased and matched as a substring.
        String brand = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        return brand.contains("xiaomi") || brand.contains("vivo");
    }

    public static boolean isSimCardPresent() {
        TelephonyManager manager = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        // Only a READY SIM counts, so a locked SIM also gives false.
        return manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /** The "Hardware" (or "model name") line of /proc/cpuinfo, or Build.HARDWARE. */
    public static String getCpuInfo() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // The first matching line wins. A matching line without a colon is skipped and the
                // scan goes on.
                if (line.startsWith("Hardware") || line.startsWith("model name")) {
                    int colon = line.indexOf(':');
                    if (colon >= 0) return line.substring(colon + 1).trim();
                }
            }
        } catch (Exception ignored) {
        }
        // Reached when the file cannot be read or no line matched.
        return Build.HARDWARE;
    }
}
