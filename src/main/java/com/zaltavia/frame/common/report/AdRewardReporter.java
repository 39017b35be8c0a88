package com.zaltavia.frame.common.report;

import com.zaltavia.utils.LogUtils;

/**
 * Notes ad events (an ad loaded, a reward-video stage closed or completed) with the ad id or stage
 * and a count. No caller names a server address or service method for these reports, so they go
 * to the log only.
 */
public final class AdRewardReporter {
    private static final String TAG = "AdRewardReporter";

    private AdRewardReporter() {
    }

    public static void report(String adId, int type) {
        // Writes one info line to the log and nothing else; type is printed as given, unchecked.
        LogUtils.i(TAG, "report " + adId + " " + type);
    }

    public static void reportLoad(String adId, int type) {
        LogUtils.i(TAG, "load " + adId + " " + type);
    }

    public static void reportAdLoad(String adId, int type) {
        // Logs the same "load" line as reportLoad, so the two calls can't be told apart in the
        // log.
        LogUtils.i(TAG, "load " + adId + " " + type);
    }

    public static void reportClose(String stage, int type) {
        LogUtils.i(TAG, "close " + stage + " " + type);
    }

    public static void reportAdComplete(String stage, int type) {
        LogUtils.i(TAG, "complete " + stage + " " + type);
    }
}
