/*
 * Parses the detail object with Gson once, in the constructor, and returns that same
 * AsoTaskDetailsData on every getter call.
 */
package com.yj.zbsdk.data.aso_taskdetails;

import com.google.gson.Gson;

import org.json.JSONObject;

/** An ASO task detail read from the answer's "data". */
public class AsoTaskDetailsImpl implements AsoTaskDetailsInfo {

    private final AsoTaskDetailsData data;

    public AsoTaskDetailsImpl(JSONObject data) {
        // A null object leaves data null, so the getter then returns null.
        this.data = data == null ? null : new Gson().fromJson(data.toString(), AsoTaskDetailsData.class);
    }

    @Override
    public AsoTaskDetailsData getZbTaskDetailsDataData() {
        return data;
    }
}
