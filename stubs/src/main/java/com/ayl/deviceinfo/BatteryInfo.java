// A stand-in for the Aiyingli device-info SDK's BatteryInfo (com.ayl.deviceinfo), which is not
// served: the battery state the IBXBatteryReceiver last saw.
package com.ayl.deviceinfo;

import com.aiyingli.ibxmodule.IBXBatteryReceiver;

public class BatteryInfo extends BaseInfo {
    public void buildParams() {
        map.put("battery", IBXBatteryReceiver.level);
        map.put("charging", IBXBatteryReceiver.charging ? 1 : 0);
    }
}
