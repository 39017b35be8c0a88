package com.yj.zbsdk.core.utils;

import com.google.gson.Gson;

/** JSON text to beans, with Gson; null when the text is not JSON of that shape. */
public final class JsonParser {

    private static final Gson gson = new Gson();

    private JsonParser() {
    }

    public static <T> T parseObject(String json, Class<T> type) {
        try {
            // Gson gives null for null or empty text; malformed or mismatched JSON is caught
            // below.
            return gson.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return parseObject(json, type);
    }
}
