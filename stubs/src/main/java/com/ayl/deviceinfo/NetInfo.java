// A stand-in for the Aiyingli device-info SDK's NetInfo (com.ayl.deviceinfo), which is not served:
// the active network's type.
package com.ayl.deviceinfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetInfo extends BaseInfo {
    @SuppressWarnings("deprecation")
    public NetInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = cm == null ? null : cm.getActiveNetworkInfo();
        map.put("netType", active == null ? "none" : active.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile");
    }
}
