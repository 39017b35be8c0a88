package com.yj.zbsdk.core.net;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A request body: one string sent as it is (text/plain, the encrypted body of the CPA endpoints),
 * or a body its subclasses build (JSON, multipart).
 */
public class RequestBody3 {

    /**
     * When content is sent as plain text, it is encoded as UTF-8.
     */
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");

    /**
     * This is the text the body was made from (empty for multipart). Package code reads it here
     * because the RequestBody cannot be read back.
     */
    final String content;
    private final RequestBody body;

    public RequestBody3(String content) {
        this(content, RequestBody.create(TEXT, content));
    }

    /**
     * This constructor is package-private so only the subclasses and builders here can pair a
     * content with a body of another type.
     */
    RequestBody3(String content, RequestBody body) {
        this.content = content;
        this.body = body;
    }

    RequestBody toRequestBody() {
        return body;
    }
}
