/*
 * Lazily builds one Retrofit for API.URL_HOST_ZB through RetrofitManager.build, so it shares that
 * client's timeouts, converters and backend override, and creates one CommonService on it.
 */
package com.zaltavia.frame.api;

import com.zaltavia.frame.api.config.API;
import com.zaltavia.frame.api.http.TokenManager;

import retrofit2.Retrofit;

/** The crowd-task backend: like {@link RetrofitManager}, with the crowd-task token in the body. */
public class RetrofitManagerZb {
    public static final String JsonMediaType = RetrofitManager.JsonMediaType;

    private static volatile RetrofitManagerZb instance;
    private final Retrofit mRetrofit;
    private final CommonService commonService;

    private RetrofitManagerZb() {
        mRetrofit = RetrofitManager.build(API.URL_HOST_ZB);
        commonService = mRetrofit.create(CommonService.class);
    }

    public static RetrofitManagerZb getInstance() {
        if (instance == null) {
            synchronized (RetrofitManagerZb.class) {
                if (instance == null) instance = new RetrofitManagerZb();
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

    /**
     * Builds the same body as RetrofitManager.getParams, with the crowd-task token in place of the
     * app token, so app_id is still added. A null req gives a body of only those two fields.
     */
    public String getParamsZb(Object req) {
        return RetrofitManager.params(req, TokenManager.getZBToken());
    }
}
