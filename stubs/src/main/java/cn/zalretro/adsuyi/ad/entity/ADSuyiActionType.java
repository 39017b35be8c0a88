// Stand-in for the ADSuyi ad aggregator core (not served): plain, no real ads, no reward; only the members the app and its admobile adapter call.
package cn.zalretro.adsuyi.ad.entity;

public class ADSuyiActionType {
    public static final int DOWNLOAD = 1;

    /** Button text for an ad's action: download for apps, otherwise view details. */
    public static String getActionText(int actionType) {
        return actionType == DOWNLOAD ? "立即下载" : "查看详情";
    }
}
