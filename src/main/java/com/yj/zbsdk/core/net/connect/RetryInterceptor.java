package com.yj.zbsdk.core.net.connect;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Tries a request again, up to count more times, while it fails with an I/O error. */
public class RetryInterceptor implements Interceptor {

    private final int count;

    /**
     * count must be zero or more. With count 2, a request is tried up to 3 times.
     */
    public RetryInterceptor(int count) {
        this.count = count;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        IOException last = null;
        for (int i = 0; i <= count; i++) {
            try {
                return chain.proceed(chain.request());
            } catch (IOException e) {
                last = e;
            }
        }
        // This is the IOException of the last try. Earlier errors are dropped.
        throw last;
    }
}
