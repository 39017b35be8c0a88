package cn.zalretro.adsuyi.adapter.admobile;

import android.content.Context;

import cn.zalretro.adsuyi.ad.ADSuyiNativeAd;
import cn.zalretro.adsuyi.ad.entity.ADSuyiExtraParams;
import cn.zalretro.adsuyi.adapter.ADSuyiAdapterIniter;
import cn.zalretro.adsuyi.adapter.admobile.loader.NativeFlowAdLoader;
import cn.zalretro.adsuyi.adapter.admobile.loader.NativeFlowExtAdLoader;
import cn.zalretro.adsuyi.config.ADSuyiInitConfig;
import zalverio.library.config.AdRequestParams;
import zalverio.library.core.SdkCore;

/**
 * The admobile adapter's entry, which the ADSuyi core starts: it sets up the ad SDK with the app's
 * id, and fills native ad requests with the loaders, a template (express) ad when the request
 * names an ad size, a self-rendered feed ad otherwise.
 */
public class ADSuyiIniter implements ADSuyiAdapterIniter {
    /**
     * Kept from init so every native loader gets the same app id. Loads that run before init pass
     * null.
     */
    private String appId;

    @Override
    public void init(Context context, ADSuyiInitConfig config) {
        appId = config.getAppId();
        SdkCore.getInstance().init(context, false, 0);
        AdRequestParams.getInstance().init(appId, appId, "");
    }

    @Override
    public void loadNativeAd(ADSuyiNativeAd nativeAd, String posId, int count) {
        ADSuyiExtraParams extraParams = nativeAd.getLocalExtraParams();
        if (extraParams != null && extraParams.getAdSize() != null) {
            new NativeFlowExtAdLoader(false, posId, count, false, false, appId,
                    nativeAd.getListener(), extraParams, null).load();
        } else {
            new NativeFlowAdLoader(false, posId, count, false, false, appId, nativeAd.getListener()).load();
        }
    }
}
