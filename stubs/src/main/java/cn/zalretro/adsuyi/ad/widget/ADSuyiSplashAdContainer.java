// Stand-in for the ADSuyi ad aggregator core (not served): plain, no real ads, no reward; only the members the app and its admobile adapter call.
package cn.zalretro.adsuyi.ad.widget;

import android.content.Context;
import android.widget.RelativeLayout;

import cn.zalretro.adsuyi.ad.expose.ADSuyiExposeChecker;
import cn.zalretro.adsuyi.ad.listener.ADSuyiSplashAdListener;
import cn.zalretro.adsuyi.listener.ADSuyiSplashSkipListener;

/** The app's splash area; the adapter puts its ad view in it. skip() ends the splash. */
public class ADSuyiSplashAdContainer extends RelativeLayout {
    private ADSuyiSplashAdListener splashAdListener;
    private ADSuyiExposeChecker exposeChecker;
    private ADSuyiSplashSkipListener skipListener;

    public ADSuyiSplashAdContainer(Context context) {
        super(context);
    }

    public void setSplashAdListener(ADSuyiSplashAdListener listener) {
        this.splashAdListener = listener;
    }

    public void setExposeChecker(ADSuyiExposeChecker exposeChecker) {
        this.exposeChecker = exposeChecker;
    }

    public void setSplashSkipListener(ADSuyiSplashSkipListener listener) {
        this.skipListener = listener;
    }

    public void skip() {
        if (skipListener != null) {
            skipListener.onAdSkip();
        }
        if (exposeChecker != null) {
            exposeChecker.releaseExposeCheck();
        }
    }
}
