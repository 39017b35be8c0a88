// Stand-in for the ADSuyi ad aggregator core (not served): plain, no real ads, no reward; only the members the app and its admobile adapter call.
package cn.zalretro.adsuyi.adapter;

import android.content.Context;

import cn.zalretro.adsuyi.ad.ADSuyiNativeAd;
import cn.zalretro.adsuyi.config.ADSuyiInitConfig;

/**
 * What the core asks of a platform adapter: to start with the app's config, and to fill an ad
 * request for a position. The core finds the admobile adapter's initer by its class name.
 */
public interface ADSuyiAdapterIniter {
    void init(Context context, ADSuyiInitConfig config);

    void loadNativeAd(ADSuyiNativeAd nativeAd, String posId, int count);
}
