/*
 * Loads one interstitial ad through BaseAdLoader. Each successful reply is wrapped in an
 * interstitial ad-info that carries the style value and the listener. The result is reported first
 * as received and then as ready.
 */
package cn.zalretro.adsuyi.adapter.admobile.loader;

import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiInterstitialAdListener;
import cn.zalretro.adsuyi.adapter.admobile.ad.AdmobileInterstitialAdInfo;

import java.util.List;

public class InterstitialAdLoader extends BaseAdLoader {
    /**
     * Stored as given and passed to setCountdown on every ad-info built.
     */
    private int style;

    public InterstitialAdLoader(String slotID, boolean sandbox, boolean debugMode, String appId,
                                ADSuyiInterstitialAdListener interstitialAdListener, int style) {
        super(slotID, 1, sandbox, debugMode, appId, "interstitial", interstitialAdListener);
        this.style = style;
    }

    @Override
    protected ADSuyiAdInfo createAdInfo(zalverio.library.contract.data.AdData adData, String slotId) {
        return buildAdInfo(adData, slotId);
    }

    @Override
    protected void onAdLoaded(List adInfos) {
        if (adListener != null) {
            // The base class passes only a non-empty list, and buildAdInfo never returns null, so
            // a single successful reply fills index 0.
            AdmobileInterstitialAdInfo adInfo = (AdmobileInterstitialAdInfo) adInfos.get(0);
            ((ADSuyiInterstitialAdListener) adListener).onAdReceive(adInfo);
            ((ADSuyiInterstitialAdListener) adListener).onAdReady(adInfo);
        }
    }

    protected AdmobileInterstitialAdInfo buildAdInfo(zalverio.library.contract.data.AdData adData, String slotId) {
        AdmobileInterstitialAdInfo adInfo = new AdmobileInterstitialAdInfo(slotId);
        adInfo.setAdapterAdInfo(adData);
        adInfo.setCountdown(style);
        adInfo.setAdListener(adListener);
        return adInfo;
    }
}
