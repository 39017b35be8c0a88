/*
 * Works like the plain feed loader, but builds NativeExpressAd objects that also carry extra
 * parameters and an extra data string and are bound to the SDK data through bindAdInfo.
 * BaseAdLoader sends adCount requests, and all collected ads reach the listener in one onAdReceive
 * call.
 */
package cn.zalretro.adsuyi.adapter.admobile.loader;

import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiNativeAdInfo;
import cn.zalretro.adsuyi.ad.entity.ADSuyiExtraParams;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeAdListener;
import cn.zalretro.adsuyi.adapter.admobile.ad.NativeExpressAd;

import java.util.List;

/**
 * 携带额外参数的信息流广告加载器
 */
public class NativeFlowExtAdLoader extends BaseAdLoader {
    private boolean singleImage;
    /**
     * Both extras are only stored here and passed unchanged to every ad built.
     */
    private ADSuyiExtraParams extraParams;
    private String extraData;

    public NativeFlowExtAdLoader(boolean singleImage, String slotId, int adCount, boolean sandbox, boolean debugMode,
                                 String appId, ADSuyiNativeAdListener listener, ADSuyiExtraParams extraParams, String extraData) {
        super(slotId, adCount, sandbox, debugMode, appId, "flow", listener);

        this.singleImage = singleImage;
        this.extraParams = extraParams;
        this.extraData = extraData;
    }

    @Override
    protected ADSuyiAdInfo createAdInfo(zalverio.library.contract.data.AdData adData, String slotId) {
        return buildAdInfo(adData, slotId);
    }

    @Override
    protected void onAdLoaded(List adInfos) {
        // Receives the list BaseAdLoader collected, which is never empty at this point.
        if (adListener != null) {
            ((ADSuyiNativeAdListener) adListener).onAdReceive(adInfos);
        }
    }

    protected ADSuyiNativeAdInfo buildAdInfo(zalverio.library.contract.data.AdData adData, String slotId) {
        NativeExpressAd nativeExpressAd = new NativeExpressAd(slotId, singleImage, extraParams, extraData);
        nativeExpressAd.bindAdInfo(adData);
        nativeExpressAd.setAdListener(adListener);
        return nativeExpressAd;
    }
}
