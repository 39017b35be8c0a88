/*
 * OkHttp interceptor that logs one line per request, after the answer arrives: the method, the URL
 * and the status code, under the given tag. When it is disabled, it passes the request through
 * unchanged.
 */
package com.yj.zbsdk.core.net.connect;

import com.yj.zbsdk.core.utils.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Logs each request's method and URL and the answer's code (LogUtil, under tag), when enabled. */
public class LoggerInterceptor implements Interceptor {

    private final String tag;
    private final boolean enabled;

    public LoggerInterceptor(String tag, boolean enabled) {
        this.tag = tag;
        this.enabled = enabled;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // Logging happens after proceed, so a request that fails with an IOException is never
        // logged; the exception goes on to the caller.
        if (enabled) LogUtil.log(tag, request.method() + " " + request.url() + " -> " + response.code());
        return response;
    }
}
