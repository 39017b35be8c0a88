// A stand-in for Sigmob's WindRewardedVideoAd (com.sigmob.windad.rewardedVideo), which is not served.
// A plain ad stand-in: loading succeeds, showing plays nothing and reports start, end and close,
// and the close reports the video as not watched to the end, so no reward is ever earned, unless a
// test's own call to standInCompletesVideos(true) says otherwise. Callbacks arrive on the main
// thread after the call returns, as the SDK's do.
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class WindRewardedVideoAd {
    private static boolean completesVideos;

    private final WindRewardAdRequest request;
    private final Handler main = new Handler(Looper.getMainLooper());
    private WindRewardedVideoAdListener listener;

    public WindRewardedVideoAd(Activity activity, WindRewardAdRequest request) {
        this.request = request;
    }

    /** Stand-in only (not in the SDK): whether closed videos count as watched to the end. */
    public static void standInCompletesVideos(boolean complete) {
        completesVideos = complete;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        main.post(() -> {
            if (listener == null) return;
            listener.onVideoAdPreLoadSuccess(request.getPlacementId());
            listener.onVideoAdLoadSuccess(request.getPlacementId());
        });
    }

    public void show(Activity activity, HashMap<String, String> options) {
        final boolean complete = completesVideos;
        main.post(() -> {
            if (listener == null) return;
            String id = request.getPlacementId();
            listener.onVideoAdPlayStart(id);
            if (complete) listener.onVideoAdPlayEnd(id);
            listener.onVideoAdClosed(new WindRewardInfo(complete), id);
        });
    }
}
