// A stand-in for the Aiyingli device-info SDK's AllInfo (com.ayl.deviceinfo.util), which is not
// served: gathers the device groups (device model and system, client id, network) into one list.
package com.ayl.deviceinfo.util;

import android.content.Context;
import android.os.Build;

import com.ayl.deviceinfo.BaseInfo;
import com.ayl.deviceinfo.NetInfo;

import java.util.ArrayList;
import java.util.List;

public class AllInfo {
    public static class InfoBuilder {
        private final Context context;
        private final List<BaseInfo> extra = new ArrayList<>();
        private String clientId = "";

        public InfoBuilder(Context context) {
            this.context = context;
        }

        public InfoBuilder addClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public InfoBuilder addInfo(BaseInfo info) {
            extra.add(info);
            return this;
        }

        /** A new list each call: the device group, the network group, then any added groups. */
        public List<BaseInfo> getAllInfo() {
            BaseInfo device = new BaseInfo();
            device.getMap().put("clientId", clientId);
            device.getMap().put("brand", String.valueOf(Build.BRAND));
            device.getMap().put("model", String.valueOf(Build.MODEL));
            device.getMap().put("osVersion", String.valueOf(Build.VERSION.RELEASE));
            device.getMap().put("sdkInt", Build.VERSION.SDK_INT);
            List<BaseInfo> all = new ArrayList<>();
            all.add(device);
            all.add(new NetInfo(context));
            all.addAll(extra);
            return all;
        }
    }
}
