/*
 * Loads one rewarded video ad using the rewardvod type and supplies BaseAdLoader's video hooks
 * from constructor values. Only reward-type SDK data becomes a RewardVodAd. The single result is
 * reported first as received and then as cached.
 */
package cn.zalretro.adsuyi.adapter.admobile.loader;

import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiRewardVodAdListener;
import cn.zalretro.adsuyi.adapter.admobile.ad.RewardVodAd;
import cn.zalretro.adsuyi.util.ADSuyiLogUtil;

import java.util.List;

public class RewardVodAdLoader extends BaseAdLoader {

    private boolean autoPlay;
    private boolean enableCache;

    private int duration;

    public RewardVodAdLoader(int autoPlay, String slotId, boolean sandbox, boolean debugMode, String appId, int duration,
                             ADSuyiRewardVodAdListener adListener, boolean enableCache) {
        super(slotId, 1, sandbox, debugMode, appId, "rewardvod", adListener);
        this.duration = duration;
        // Only the code 2 turns on auto-play; any other value turns it off.
        this.autoPlay = 2 == autoPlay;
        this.enableCache = enableCache;
    }

    @Override
    protected boolean isAutoPlay() {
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
            // The cast holds because buildAdInfo is the only source of entries and returns either
            // a RewardVodAd or null, and null is never added to the list.
            RewardVodAd adInfo = (RewardVodAd) adInfos.get(0);
            ((ADSuyiRewardVodAdListener) adListener).onAdReceive(adInfo);
            ((ADSuyiRewardVodAdListener) adListener).onVideoCache(adInfo);
        }
    }

    @Override
    protected int getVideoDuration() {
        // -1 selects a default of 30, against 5 in the full-screen loader; any other value passes
        // through.
        return duration == -1 ? 30 : duration;
    }

    protected RewardVodAd buildAdInfo(zalverio.library.contract.data.AdData adData, String slotId) {
        if (adData instanceof zalverio.library.contract.data.RewardAdData) {
            RewardVodAd rewardVodAd = new RewardVodAd(slotId);
            rewardVodAd.setAdapterAdInfo((zalverio.library.contract.data.RewardAdData) adData);
            rewardVodAd.setAdListener(adListener);
            return rewardVodAd;
        }
        // Non-reward data is logged and dropped; with a single request, the base class then
        // reports failure -10002.
        ADSuyiLogUtil.d("\u5f53\u524d\u5e7f\u544a\u5bf9\u8c61\u4e0d\u662f\u6fc0\u52b1\u89c6\u9891");
        return null;
    }
}
