/*
 * Turns org.json objects into beans by writing them back to text and handing that to JsonParser.
 */
package com.yj.zbsdk.core.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** org.json values to beans (through JsonParser's Gson); null or empty for a null value. */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static <T> T fromJson(JSONObject json, Class<T> type) {
        return json == null ? null : JsonParser.parseObject(json.toString(), type);
    }

    public static <T> T parseObject(JSONObject json, Class<T> type) {
        return fromJson(json, type);
    }

    public static <T> List<T> parseArray(JSONArray array, Class<T> type) {
        List<T> list = new ArrayList<>();
        // A null array gives an empty list, not null.
        if (array == null) return list;
        for (int i = 0; i < array.length(); i++) {
            // Entries that are not JSON objects are skipped; an object that Gson cannot map still
            // adds a null element.
            JSONObject item = array.optJSONObject(i);
            if (item != null) list.add(fromJson(item, type));
        }
        return list;
    }
}
