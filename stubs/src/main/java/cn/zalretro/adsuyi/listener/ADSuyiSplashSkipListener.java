// Stand-in for the ADSuyi ad aggregator core (not served): plain, no real ads, no reward; only the members the app and its admobile adapter call.
package cn.zalretro.adsuyi.listener;

public interface ADSuyiSplashSkipListener {
    void onAdSkip();
}
