// Stand-in for the ADSuyi ad aggregator core (not served): plain, no real ads, no reward; only the members the app and its admobile adapter call.
package cn.zalretro.adsuyi.ad.data;

/** One loaded ad, from whichever platform filled it. */
public interface ADSuyiAdInfo {
    boolean isReleased();

    void release();
}
