/*
 * Loads one in-app notice ad using the innernoticead type. Every successful reply, whatever its
 * data type, is wrapped in a notice ad-info bound to the listener. The single result is reported
 * first as received and then as ready.
 */
package cn.zalretro.adsuyi.adapter.admobile.loader;

import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiInnerNoticeAdListener;
import cn.zalretro.adsuyi.adapter.admobile.ad.AdmobileInnerNoticeAdInfo;

import java.util.List;

public class InnerNoticeAdLoader extends BaseAdLoader {
    public InnerNoticeAdLoader(String slotId, boolean sandbox, boolean debugMode, String appId,
                               ADSuyiInnerNoticeAdListener adListener) {
        super(slotId, 1, sandbox, debugMode, appId, "innernoticead", adListener);
    }

    @Override
    protected ADSuyiAdInfo createAdInfo(zalverio.library.contract.data.AdData adData, String slotId) {
        return buildAdInfo(adData, slotId);
    }

    @Override
    protected void onAdLoaded(List adInfos) {
        if (adListener != null) {
            // The list cannot be empty here, and because buildAdInfo never returns null, any
            // successful reply fills index 0.
            AdmobileInnerNoticeAdInfo adInfo = (AdmobileInnerNoticeAdInfo) adInfos.get(0);
            ((ADSuyiInnerNoticeAdListener) adListener).onAdReceive(adInfo);
            ((ADSuyiInnerNoticeAdListener) adListener).onAdReady(adInfo);
        }
    }

    protected AdmobileInnerNoticeAdInfo buildAdInfo(zalverio.library.contract.data.AdData adData, String slotId) {
        AdmobileInnerNoticeAdInfo adInfo = new AdmobileInnerNoticeAdInfo(slotId);
        adInfo.setAdapterAdInfo(adData);
        adInfo.setAdListener(adListener);
        return adInfo;
    }
}
