// Stand-in for the ADSuyi ad aggregator core (not served): plain, no real ads, no reward; only the members the app and its admobile adapter call.
package cn.zalretro.adsuyi.util;

import java.util.List;

import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;

public class ADSuyiAdUtil {
    /** Releases every ad in the list and empties it. */
    public static void releaseList(List<? extends ADSuyiAdInfo> list) {
        if (list == null) {
            return;
        }
        for (ADSuyiAdInfo info : list) {
            if (info != null) {
                info.release();
            }
        }
        list.clear();
    }
}
