// Stand-in for the ADSuyi ad aggregator core (not served): plain, no real ads, no reward; only the members the app and its admobile adapter call.
package cn.zalretro.adsuyi.ad.listener;

import cn.zalretro.adsuyi.ad.data.ADSuyiInnerNoticeAdInfo;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;

public interface ADSuyiInnerNoticeAdListener extends ADSuyiAdListener {
    void onAdReceive(ADSuyiInnerNoticeAdInfo adInfo);

    void onAdReady(ADSuyiInnerNoticeAdInfo adInfo);

    void onAdExpose(ADSuyiInnerNoticeAdInfo adInfo);

    void onAdClick(ADSuyiInnerNoticeAdInfo adInfo);

    void onAdClose(ADSuyiInnerNoticeAdInfo adInfo);

    void onAdSkip(ADSuyiInnerNoticeAdInfo adInfo);

}
