package com.yj.zbsdk.core.net.request;

/**
 * An HTTP answer of the SDK's client: the status code and the body text. The body is the
 * success type S on a 2xx answer and the failure type F otherwise (both String here).
 */
public class HttpResponse<S, F> {

    private final int code;
    private final String body;

    public HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int code() {
        return code;
    }

    /**
     * 2xx counts as success. A 3xx that reaches here counts as failure.
     */
    public boolean isSuccess() {
        return code >= 200 && code < 300;
    }

    public boolean isSuccessful() {
        return isSuccess();
    }

    public String getBody() {
        return body;
    }

    public String body() {
        return body;
    }

    /** The body of a 2xx answer, null otherwise. */
    @SuppressWarnings("unchecked")
    public S result() {
        // The cast is unchecked. It holds only because S is String for every response the client
        // builds.
        return isSuccess() ? (S) body : null;
    }
}
