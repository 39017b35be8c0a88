package com.yj.zbsdk.core.utils;

import com.yj.zbsdk.core.net.request.HttpResponse;

import org.json.JSONObject;

/**
 * Reads the task server's answers: {code, msg, data}; success is an HTTP 2xx whose code is 200
 * (the CPA/file endpoints spell it Code).
 */
public final class ResponseChecker {

    private ResponseChecker() {
    }

    public static boolean isSuccess(HttpResponse<?, ?> response) {
        // The HTTP status is checked first; the body is parsed only for a 2xx answer.
        if (response == null || !response.isSuccess()) return false;
        try {
            JSONObject json = new JSONObject(response.getBody());
            // Lower-case code wins when both keys are present. optInt also reads a string "200",
            // and the default is -1 when neither key is present.
            return json.optInt("code", json.optInt("Code", -1)) == 200;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isOk(HttpResponse<?, ?> response) {
        return isSuccess(response);
    }

    public static boolean checkResponse(HttpResponse<?, ?> response) {
        return isSuccess(response);
    }

    /** A value of the answer's data object (or of the answer itself when data has no such key). */
    public static String getString(String body, String key) {
        try {
            JSONObject json = new JSONObject(body);
            JSONObject data = json.optJSONObject("data");
            if (data == null) data = json.optJSONObject("Data");
            // has() lets a key absent from data fall back to the top level. A key absent
            // everywhere gives "".
            if (data != null && data.has(key)) return data.optString(key);
            return json.optString(key);
        } catch (Exception e) {
            return "";
        }
    }
}
