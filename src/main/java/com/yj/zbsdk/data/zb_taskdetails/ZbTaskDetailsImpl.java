/*
 * Parses the detail object with Gson once, in the constructor, and returns that same
 * ZbTaskDetailsData on every getter call.
 */
package com.yj.zbsdk.data.zb_taskdetails;

import com.google.gson.Gson;

import org.json.JSONObject;

/** A ZB task detail read from the answer's "data". */
public class ZbTaskDetailsImpl implements ZbTaskDetailsInfo {

    private final ZbTaskDetailsData data;

    public ZbTaskDetailsImpl(JSONObject data) {
        // A null object leaves data null, so callers of the getter must check for it.
        this.data = data == null ? null : new Gson().fromJson(data.toString(), ZbTaskDetailsData.class);
    }

    @Override
    public ZbTaskDetailsData getZbTaskDetailsDataData() {
        return data;
    }
}
