package com.yj.zbsdk.core.net.request;

/**
 * Answer of an asynchronous request, on the main thread: onSuccess for any HTTP answer (check
 * {@link HttpResponse#isSuccess()}), onFailure when no answer came (network error, cancel).
 */
public abstract class JsonCallback<T> {

    public abstract void onSuccess(HttpResponse<String, String> response);

    public abstract void onFailure(Exception e);
}
