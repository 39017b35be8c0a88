// A stand-in for the Aiyingli device-info SDK (com.ayl.deviceinfo), which is not served: one group
// of device facts, as the key/value map the task API's "base" block is merged from.
package com.ayl.deviceinfo;

import java.util.HashMap;
import java.util.Map;

public class BaseInfo {
    protected final Map<String, Object> map = new HashMap<>();

    public Map<String, Object> getMap() {
        return map;
    }
}
