package com.yj.zbsdk.data.aso_home;

import org.json.JSONObject;

/** An ASO list entry, kept as the JSON text the server sent. */
public class AsoTaskInfoImpl implements AsoTaskInfo {
    private static final long serialVersionUID = 1L;

    private final String json;

    public AsoTaskInfoImpl(JSONObject json) {
        // A null object stays null, and toString then returns the text "null".
        this.json = json == null ? null : json.toString();
    }

    @Override
    public String toString() {
        return String.valueOf(json);
    }
}
