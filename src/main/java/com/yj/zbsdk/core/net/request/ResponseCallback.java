package com.yj.zbsdk.core.net.request;

/** Receives the body of a successful (2xx) answer, on the main thread. */
public interface ResponseCallback {
    /**
     * This callback is never called for non-2xx answers or failures.
     */
    void onSuccess(String response);
}
