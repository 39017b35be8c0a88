package com.zaltavia.frame.api;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaltavia.frame.api.config.API;
import com.zaltavia.frame.api.config.ConfigManager;
import com.zaltavia.frame.api.http.TokenManager;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's own backend. Every call posts {@link #getParams} as a JSON body, signed by the caller.
 * The backend's address is the setting {@code zaltavia.backend} (a system property, read once):
 * when set, every host of the app's own backend (the {@code *.example} hosts) and the task walls' list
 * hosts are replaced by it.
 */
public class RetrofitManager {
    public static final String JsonMediaType = "application/json; charset=utf-8";
    /**
     * Read once when the class loads, so setting the property later has no effect. When it is
     * unset, hosts are left as they are.
     */
    static final String BACKEND = System.getProperty("zaltavia.backend");
    /** The task walls' list hosts that module_findyr calls by absolute URL: answered by the backend setting too. */
    static final java.util.Set<String> TASK_WALL_HOSTS = new java.util.HashSet<>(java.util.Arrays.asList(
            "api.ads66.com", "yuwanapi.xinliangxiang.com", "h5.17xianwan.com"));

    private static volatile RetrofitManager instance;
    private final Retrofit mRetrofit;
    private final CommonService commonService;

    private RetrofitManager() {
        mRetrofit = build(API.URL_HOST_1);
        commonService = mRetrofit.create(CommonService.class);
    }

    /**
     * Double-checked locking. The field is volatile so that no thread sees a partly built
     * instance.
     */
    public static RetrofitManager getInstance() {
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) instance = new RetrofitManager();
            }
        }
        return instance;
    }

    public Retrofit getmRetrofit() {
        return mRetrofit;
    }

    public CommonService getCommonService() {
        return commonService;
    }

    /** The request's fields as JSON, with the user's token and the app id added. */
    public String getParams(Object req) {
        return params(req, TokenManager.getToken());
    }

    /**
     * Shared by the app and crowd-task managers. req must serialize to a JSON object, or
     * getAsJsonObject throws. token and app_id are added last, so they overwrite request fields of
     * the same name. With Gson's defaults, a null token is left out of the output.
     */
    static String params(Object req, String token) {
        Gson gson = new Gson();
        JsonObject json = req == null ? new JsonObject() : gson.toJsonTree(req).getAsJsonObject();
        json.addProperty("token", token);
        json.addProperty("app_id", ConfigManager.getAppId());
        return gson.toJson(json);
    }

    /**
     * All three managers build through here, so they share the timeouts and the host override.
     * Each call creates its own OkHttpClient.
     */
    static Retrofit build(String host) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    // Only the scheme, host and port are swapped; the path and query are kept, and
                    // any path in BACKEND is ignored.
                    if (BACKEND != null && (request.url().host().endsWith(".example") || TASK_WALL_HOSTS.contains(request.url().host()))) {
                        HttpUrl backend = HttpUrl.get(BACKEND);
                        request = request.newBuilder().url(request.url().newBuilder()
                                .scheme(backend.scheme()).host(backend.host()).port(backend.port()).build()).build();
                    }
                    return chain.proceed(request);
                })
                .build();
        // When set, BACKEND is also the base URL, so it must parse as a URL whose path ends in
        // "/", or this build throws.
        return new Retrofit.Builder()
                .baseUrl(BACKEND != null ? BACKEND : host)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
