// Stand-in for the ADSuyi ad aggregator core (not served): plain, no real ads, no reward; only the members the app and its admobile adapter call.
package cn.zalretro.adsuyi.ad.data;

import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeVideoListener;

public interface ADSuyiNativeAdInfo extends ADSuyiAdInfo {
    /** true: a template ad the platform renders; false: the app renders it from its material. */
    boolean isNativeExpress();

    boolean isVideo();

    void setVideoListener(ADSuyiNativeVideoListener listener);
}
