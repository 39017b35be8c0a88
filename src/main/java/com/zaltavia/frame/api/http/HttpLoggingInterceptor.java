/*
 * An OkHttp interceptor that logs a debug line with the method and URL before passing the request
 * on, then a line with the status code, and returns the response unchanged. When proceed throws,
 * the exception passes through and the second line is not written.
 */
package com.zaltavia.frame.api.http;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Logs each request and the status of its response under a tag. */
public class HttpLoggingInterceptor implements Interceptor {
    private final String tag;

    public HttpLoggingInterceptor(String tag) {
        this.tag = tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d(tag, "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        Log.d(tag, "<-- " + response.code() + " " + request.url());
        return response;
    }
}
