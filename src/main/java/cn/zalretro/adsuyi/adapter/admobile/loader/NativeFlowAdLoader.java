/*
 * Loads adCount feed ads through BaseAdLoader, one SDK request each. Every successful reply is
 * wrapped in a feed ad-info carrying the single-image flag, and the whole list is delivered at
 * once.
 */
package cn.zalretro.adsuyi.adapter.admobile.loader;

import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiNativeAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeAdListener;
import cn.zalretro.adsuyi.adapter.admobile.ad.AdmobileNativeFeedAdInfo;

import java.util.List;

public class NativeFlowAdLoader extends BaseAdLoader {
    private boolean singleImage;

    public NativeFlowAdLoader(boolean singleImage, String posId, int adCount, boolean sandbox, boolean debugMode, String appId, ADSuyiNativeAdListener listener) {
        super(posId, adCount, sandbox, debugMode, appId, "flow", listener);
        this.singleImage = singleImage;
    }

    @Override
    protected ADSuyiAdInfo createAdInfo(zalverio.library.contract.data.AdData adData, String slotId) {
        return buildAdInfo(adData, slotId);
    }

    @Override
    protected void onAdLoaded(List adInfos) {
        // The full list is passed on, e.g. three requests with two successes deliver two items;
        // zero successes take the base class's failure path instead.
        if (adListener != null) {
            ((ADSuyiNativeAdListener) adListener).onAdReceive(adInfos);
        }
    }

    protected ADSuyiNativeAdInfo buildAdInfo(zalverio.library.contract.data.AdData adData, String slotId) {
        AdmobileNativeFeedAdInfo nativeExpressAd = new AdmobileNativeFeedAdInfo(slotId, singleImage);
        nativeExpressAd.setAdapterAdInfo(adData);
        nativeExpressAd.setAdListener(adListener);
        return nativeExpressAd;
    }
}
