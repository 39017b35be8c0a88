package com.zaltavia.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class GsonUtil {
    private static final Gson gson = new Gson();

    private GsonUtil() {
    }

    public static String GsonString(Object object) {
        // A null object gives the text "null".
        return gson.toJson(object);
    }

    public static <T> T GsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /** A JSON array read as a list of cls (the element type is kept, not left as maps). */
    public static <T> List<T> GsonToList(String json, Class<T> cls) {
        // T is erased at runtime, so the List type is built from cls.
        return gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }
}
