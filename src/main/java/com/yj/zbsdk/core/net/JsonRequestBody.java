/*
 * Wraps JSON text as a RequestBody3: the text is kept as content and sent with an
 * application/json, UTF-8 media type.
 */
package com.yj.zbsdk.core.net;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** A JSON text sent as application/json. */
public class JsonRequestBody extends RequestBody3 {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public JsonRequestBody(String json) {
        super(json, RequestBody.create(JSON, json));
    }
}
