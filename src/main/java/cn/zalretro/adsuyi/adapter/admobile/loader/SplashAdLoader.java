/*
 * Loads one splash ad through BaseAdLoader. When it arrives, a SplashAdView is built around the
 * given container and shown, and only then is the ad reported as received. The view is kept so
 * that release() can free it before the base class destroys the SDK loader.
 */
package cn.zalretro.adsuyi.adapter.admobile.loader;

import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiSplashAdListener;
import cn.zalretro.adsuyi.ad.widget.ADSuyiSplashAdContainer;
import cn.zalretro.adsuyi.adapter.admobile.ad.AdmobileAdInfo;
import cn.zalretro.adsuyi.adapter.admobile.ui.SplashAdView;

import java.util.List;

public class SplashAdLoader extends BaseAdLoader {

    /**
     * When null, onAdLoaded neither shows the ad nor notifies the listener.
     */
    private ADSuyiSplashAdContainer container;

    private SplashAdView splashRenderer;

    public SplashAdLoader(ADSuyiSplashAdContainer container, boolean isSelfRender, String slotId, boolean sandbox, boolean debugMode, String appId, ADSuyiSplashAdListener adListener) {
        super(slotId, 1, sandbox, debugMode, appId, "splashad", adListener);
        this.container = container;
    }

    @Override
    protected ADSuyiAdInfo createAdInfo(zalverio.library.contract.data.AdData adData, String slotId) {
        return buildAdInfo(adData, slotId);
    }

    @Override
    public void release() {
        adListener = null;
        // The renderer is released before super.release() destroys the SDK loader and frees the ad
        // list.
        releaseRenderer();
        super.release();
    }

    @Override
    protected void onAdLoaded(List adInfos) {
        if (container != null && adListener != null) {
            AdmobileAdInfo adInfo = (AdmobileAdInfo) adInfos.get(0);
            splashRenderer = new SplashAdView(container, adInfo, (ADSuyiSplashAdListener) adListener);
            // showAd() is called before onAdReceive, so the listener hears about the ad only after
            // display has started.
            splashRenderer.showAd();
            ((ADSuyiSplashAdListener) adListener).onAdReceive(adInfo);
        }
    }

    protected AdmobileAdInfo<ADSuyiSplashAdListener, zalverio.library.contract.data.AdData> buildAdInfo(zalverio.library.contract.data.AdData adData, String slotId) {
        AdmobileAdInfo adInfo = new AdmobileAdInfo<>(slotId);
        adInfo.setAdapterAdInfo(adData);
        adInfo.setAdListener(adListener);
        return adInfo;
    }

    /**
     * A second call finds the field null and does nothing.
     */
    private void releaseRenderer() {
        if (splashRenderer != null) {
            splashRenderer.release();
            splashRenderer = null;
        }
    }
}
