/*
 * Loads one full-screen video ad through BaseAdLoader using the fullscreenvod type, so load()
 * applies this class's duration, auto-play and cache settings. A reply becomes an ad-info only
 * when the SDK data is reward-type data. The single result then goes to the listener, first as
 * received and then as cached.
 */
package cn.zalretro.adsuyi.adapter.admobile.loader;

import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiFullScreenVodAdListener;
import cn.zalretro.adsuyi.adapter.admobile.ad.AdmobileFullScreenVodAdInfo;
import cn.zalretro.adsuyi.util.ADSuyiLogUtil;

import java.util.List;

public class FullScreenVodAdLoader extends BaseAdLoader {
    private final boolean autoPlay;
    private boolean enableCache;

    private int duration;

    public FullScreenVodAdLoader(int autoPlay, String slotId, boolean sandbox, boolean debugMode, String appId, int duration,
                                 ADSuyiFullScreenVodAdListener adListener, boolean enableCache) {
        super(slotId, 1, sandbox, debugMode, appId, "fullscreenvod", adListener);
        this.duration = duration;
        // Auto-play is on only for the code 2; any other value, e.g. 1, turns it off.
        this.autoPlay = 2 == autoPlay;
        this.enableCache = enableCache;
    }

    @Override
    protected int getVideoDuration() {
        // -1 selects a default of 5; any other value, including 0, passes through unchanged.
        return duration == -1 ? 5 : duration;
    }

    @Override
    public boolean isAutoPlay() {
        return this.autoPlay;
    }

    @Override
    protected boolean isEnableCache() {
        return enableCache;
    }

    @Override
    protected ADSuyiAdInfo createAdInfo(zalverio.library.contract.data.AdData adData, String slotId) {
        return buildAdInfo(adData, slotId);
    }

    @Override
    protected void onAdLoaded(List adInfos) {
        if (adListener != null) {
            // Index 0 exists because the base class calls this only with a non-empty list, and
            // every entry comes from buildAdInfo, which returns this type or null.
            AdmobileFullScreenVodAdInfo adInfo = (AdmobileFullScreenVodAdInfo) adInfos.get(0);
            ((ADSuyiFullScreenVodAdListener) adListener).onAdReceive(adInfo);
            ((ADSuyiFullScreenVodAdListener) adListener).onVideoCache(adInfo);
        }
    }

    protected AdmobileFullScreenVodAdInfo buildAdInfo(zalverio.library.contract.data.AdData adData, String slotId) {
        // Any other data type is logged and yields null, so the base class counts the reply and,
        // with a single request, reports failure -10002.
        if (adData instanceof zalverio.library.contract.data.RewardAdData) {
            AdmobileFullScreenVodAdInfo fullScreenVodAdInfo = new AdmobileFullScreenVodAdInfo(slotId);
            fullScreenVodAdInfo.setAdapterAdInfo((zalverio.library.contract.data.RewardAdData) adData);
            fullScreenVodAdInfo.setAdListener(adListener);
            return fullScreenVodAdInfo;
        }
        ADSuyiLogUtil.d("\u5f53\u524d\u5e7f\u544a\u5bf9\u8c61\u4e0d\u662f\u6fc0\u52b1\u89c6\u9891");

        return null;
    }
}
