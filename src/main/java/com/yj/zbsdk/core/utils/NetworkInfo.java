/*
 * Tells whether the active network runs over Wi-Fi and reads the current access point's BSSID,
 * giving false or "" when a service or value is missing.
 */
package com.yj.zbsdk.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/** The device's network for the device report. */
public final class NetworkInfo {

    private NetworkInfo() {
    }

    public static boolean isWifi() {
        ConnectivityManager manager = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return false;
        // Only the active network's transports count, so Wi-Fi that is not the active network
        // gives false.
        NetworkCapabilities caps = manager.getNetworkCapabilities(manager.getActiveNetwork());
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    /** The Wi-Fi access point's BSSID, "" when not on Wi-Fi or not readable. */
    public static String getBssid() {
        // The Wi-Fi service is fetched from the application context rather than the context
        // AppContext returns.
        WifiManager manager = (WifiManager) AppContext.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        String bssid = info == null ? null : info.getBSSID();
        return bssid == null ? "" : bssid;
    }
}
