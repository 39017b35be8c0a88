/*
 * One shared OkHttpClient, which setConfig may replace, sends every request. Each static get or
 * post returns a Builder that gathers parameters, headers, an optional body and a tag, and turns
 * them into an OkHttp Request in build. The request is sent either asynchronously, with results
 * posted to the main thread, or synchronously on the caller's thread. Both paths pass the response
 * through read, which drains the body into a String and closes it. cancel finds calls by the tag
 * stored on each request, and warmUp fires a HEAD request only to open a connection.
 */
package com.yj.zbsdk.core.net;

import android.os.Handler;
import android.os.Looper;

import com.yj.zbsdk.core.net.download.DownloadModels;
import com.yj.zbsdk.core.net.request.HttpResponse;
import com.yj.zbsdk.core.net.request.JsonCallback;
import com.yj.zbsdk.core.net.request.ResponseCallback;

import org.json.JSONException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The SDK's HTTP client, on OkHttp: {@code get(url)}/{@code post(url)} build a request (query
 * parameters for GET, form fields for POST unless a body is set), tagged for {@link #cancel};
 * {@code execute(JsonCallback)} answers on the main thread, {@code execute(Class, Class)} blocks.
 * Connect and read timeouts are 8 s each.
 */
public final class HttpClient {

    /**
     * Volatile because setConfig swaps the instance; each request reads the field when it is sent,
     * so calls made after setConfig use the new settings.
     */
    private static volatile OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(8000, TimeUnit.MILLISECONDS)
            .readTimeout(8000, TimeUnit.MILLISECONDS)
            .build();
    /**
     * Size limit of the response cache: 10 × 1024 × 1024 = 10,485,760 bytes, used only when Config
     * has a cache directory.
     */
    private static final long CACHE_BYTES = 10L * 1024 * 1024;
    /**
     * Posts callback work to the main thread, since OkHttp runs enqueue callbacks on its own
     * threads.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HttpClient() {
    }

    public static OkHttpClient client() {
        return client;
    }

    /** Applies the SDK's network settings (ZbSdk.Builder.init) to every later request. */
    public static void setConfig(Config config) {
        // Starts from the current client, so earlier settings carry over: a second setConfig adds
        // its interceptors after those already installed.
        OkHttpClient.Builder builder = client.newBuilder()
                .connectTimeout(config.connectTimeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(config.readTimeoutMs, TimeUnit.MILLISECONDS);
        // Without a directory, whatever cache the current client has is kept by newBuilder.
        if (config.cacheDirectory != null) builder.cache(new Cache(config.cacheDirectory, CACHE_BYTES));
        for (Interceptor interceptor : config.interceptors) builder.addInterceptor(interceptor);
        client = builder.build();
    }

    /** Network settings: timeouts, the directory of the response cache, interceptors in order. */
    public static final class Config {
        final long connectTimeoutMs;
        final long readTimeoutMs;
        final File cacheDirectory;
        final List<Interceptor> interceptors;

        private Config(ConfigBuilder b) {
            connectTimeoutMs = b.connectTimeoutMs;
            readTimeoutMs = b.readTimeoutMs;
            cacheDirectory = b.cacheDirectory;
            // Copies the list, so later addInterceptor calls on the same builder do not change a
            // Config already built.
            interceptors = new ArrayList<>(b.interceptors);
        }

        public static ConfigBuilder newBuilder() {
            return new ConfigBuilder();
        }
    }

    public static final class ConfigBuilder {
        private long connectTimeoutMs = 8000;
        private long readTimeoutMs = 8000;
        private File cacheDirectory;
        private final List<Interceptor> interceptors = new ArrayList<>();

        public ConfigBuilder connectionTimeout(long time, TimeUnit unit) {
            // Converted to milliseconds, e.g. connectionTimeout(5, TimeUnit.SECONDS) stores 5000.
            connectTimeoutMs = unit.toMillis(time);
            return this;
        }

        public ConfigBuilder readTimeout(long time, TimeUnit unit) {
            readTimeoutMs = unit.toMillis(time);
            return this;
        }

        public ConfigBuilder cacheDirectory(File directory) {
            cacheDirectory = directory;
            return this;
        }

        public ConfigBuilder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Config build() {
            return new Config(this);
        }
    }

    public static Builder get(String url) {
        return new Builder(url, "GET");
    }

    public static Builder post(String url) {
        return new Builder(url, "POST");
    }

    /** Cancels the queued and running requests tagged with tag. */
    public static void cancel(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            // The tag must not be null, since equals is called on it; requests built without an
            // explicit tag carry their URL string, so cancel(url) matches them.
            if (tag.equals(call.request().tag())) call.cancel();
        }
        // Cancelling a running call makes OkHttp fail it with an IOException, which
        // execute(JsonCallback) reports through onFailure.
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }

    /** Opens a connection to the URL's host ahead of use (a HEAD request whose answer is dropped). */
    public static void warmUp(Object url) {
        HttpUrl parsed = HttpUrl.parse(String.valueOf(url));
        // An unparsable URL returns without sending anything; failures are ignored, and a response
        // is closed at once so its connection goes back to the pool.
        if (parsed == null) return;
        client.newCall(new Request.Builder().url(parsed).head().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    /** Downloads: {@code DownloadBuilder.url(url).dir(folder).tag(tag).listener(l).download()}. */
    public static final class DownloadBuilder {
        private DownloadBuilder() {
        }

        /**
         * Each call starts a new download request for the URL, to be configured by the rest of the
         * chain.
         */
        public static DownloadModels.DownloadRequest url(String url) {
            return new DownloadModels.DownloadRequest(url);
        }
    }

    public static final class Builder {
        private final String url;
        private final String method;
        private final Map<String, String> params = new LinkedHashMap<>();
        private final Map<String, String> headers = new LinkedHashMap<>();
        private RequestBody3 body;
        private Object tag;

        private Builder(String url, String method) {
            this.url = url;
            this.method = method;
        }

        public Builder addParam(String key, Object value) {
            // A null value becomes an empty string, e.g. addParam("page", null) sends page= ;
            // repeating a key replaces the earlier value but keeps its first position, as
            // LinkedHashMap does.
            params.put(key, value == null ? "" : String.valueOf(value));
            return this;
        }

        public Builder param(String key, Object value) {
            return addParam(key, value);
        }

        public Builder addBodyParam(String key, Object value) {
            return addParam(key, value);
        }

        /** A null value leaves the header out. */
        public Builder addHeader(String key, String value) {
            if (value != null) headers.put(key, value);
            return this;
        }

        public Builder header(String key, String value) {
            return addHeader(key, value);
        }

        public Builder setBody(RequestBody3 body) {
            this.body = body;
            return this;
        }

        public Builder body(RequestBody3 body) {
            return setBody(body);
        }

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        Request build() {
            // The tag defaults to the URL string, so every request can be cancelled by URL.
            Request.Builder request = new Request.Builder().tag(tag == null ? url : tag);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
            if ("GET".equals(method)) {
                // HttpUrl.get throws IllegalArgumentException for a URL it cannot parse, so a bad
                // URL fails here on the caller's thread. Params become query pairs: a=1 and b=null
                // give ?a=1&b=.
                HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    query.addQueryParameter(param.getKey(), param.getValue());
                }
                return request.url(query.build()).get().build();
            }
            RequestBody requestBody;
            // A set body takes precedence, and any params are not sent; otherwise params are
            // form-encoded, and with none the body is an empty form.
            if (body != null) {
                requestBody = body.toRequestBody();
            } else {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    form.add(param.getKey(), param.getValue());
                }
                requestBody = form.build();
            }
            return request.url(url).post(requestBody).build();
        }

        /** Sends the request and answers on the main thread. */
        public void execute(JsonCallback<?> callback) {
            // onStart runs synchronously on the calling thread, before the call is queued.
            callback.onStart();
            client.newCall(build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // onFinish always comes before onFailure or onSuccess, and both run on the
                    // main thread.
                    mainHandler.post(() -> {
                        callback.onFinish();
                        callback.onFailure(e);
                    });
                }

                @Override
                public void onResponse(Call call, Response response) {
                    HttpResponse<String, String> answer;
                    try {
                        // The body is read on OkHttp's callback thread, so the main thread never
                        // blocks on network input; a read error is reported like a failed call.
                        answer = read(response);
                    } catch (IOException e) {
                        mainHandler.post(() -> {
                        callback.onFinish();
                        callback.onFailure(e);
                    });
                        return;
                    }
                    mainHandler.post(() -> {
                        callback.onFinish();
                        try {
                            callback.onSuccess(answer);
                        } catch (JSONException e) {
                            // A JSONException thrown by onSuccess becomes onFailure, after
                            // onFinish has already run.
                            callback.onFailure(e);
                        }
                    });
                }
            });
        }

        /** Sends the request; the callback gets the body of a 2xx answer, on the main thread. */
        public void execute(ResponseCallback callback) {
            execute(new JsonCallback<String>() {
                @Override
                public void onSuccess(HttpResponse<String, String> response) {
                    if (response.isSuccess()) callback.onSuccess(response.getBody());
                }
            });
        }

        /** Sends the request on this thread; the body is read as text (both types String). */
        public <S, F> HttpResponse<S, F> execute(Class<S> succeed, Class<F> failed) throws IOException {
            // Blocks until the whole body is read; network errors and cancellation propagate to
            // the caller as IOException.
            return read(client.newCall(build()).execute());
        }
    }

    @SuppressWarnings("unchecked")
    private static <S, F> HttpResponse<S, F> read(Response response) throws IOException {
        // try-with-resources closes the response after body.string has read it all; a missing body
        // becomes an empty string.
        try (Response r = response) {
            ResponseBody body = r.body();
            return new HttpResponse<>(r.code(), body == null ? "" : body.string());
        }
    }
}
