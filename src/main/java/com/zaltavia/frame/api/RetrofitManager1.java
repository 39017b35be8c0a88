/*
 * Lazily creates one Retrofit for API.URL_HOST through RetrofitManager.build, sharing its
 * timeouts, Gson and RxJava2 adapters and backend override. It exposes no service, so callers
 * create their own from getmRetrofit.
 */
package com.zaltavia.frame.api;

import com.zaltavia.frame.api.config.API;

import retrofit2.Retrofit;

/** The content backend (pictures and articles). */
public class RetrofitManager1 {
    private static volatile RetrofitManager1 instance;
    private final Retrofit mRetrofit = RetrofitManager.build(API.URL_HOST);

    public static RetrofitManager1 getInstance() {
        if (instance == null) {
            synchronized (RetrofitManager1.class) {
                if (instance == null) instance = new RetrofitManager1();
            }
        }
        return instance;
    }

    public Retrofit getmRetrofit() {
        return mRetrofit;
    }
}
