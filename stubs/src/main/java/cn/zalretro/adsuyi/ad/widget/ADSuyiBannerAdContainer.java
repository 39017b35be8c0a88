// Stand-in for the ADSuyi ad aggregator core (not served): plain, no real ads, no reward; only the members the app and its admobile adapter call.
package cn.zalretro.adsuyi.ad.widget;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import cn.zalretro.adsuyi.ad.entity.ADSuyiAdSize;
import cn.zalretro.adsuyi.ad.expose.ADSuyiExposeChecker;

/**
 * A banner slot: the adapter's banner view extends it, loads in onRefresh and shows each ad
 * through refreshView, which starts the exposure check on the content.
 */
public abstract class ADSuyiBannerAdContainer extends RelativeLayout {
    private final long refreshTime;
    private final ADSuyiAdSize adSize;
    private ADSuyiExposeChecker exposeChecker;

    public ADSuyiBannerAdContainer(Context context, long refreshTime, ADSuyiAdSize adSize) {
        super(context);
        this.refreshTime = refreshTime;
        this.adSize = adSize;
    }

    public abstract void onRefresh();

    public void refreshView(View content, View closeView, ADSuyiExposeChecker exposeChecker) {
        if (this.exposeChecker != null && this.exposeChecker != exposeChecker) {
            this.exposeChecker.releaseExposeCheck();
        }
        this.exposeChecker = exposeChecker;
        if (exposeChecker != null && content != null) {
            exposeChecker.startExposeCheck(content);
        }
    }

    public void release() {
        if (exposeChecker != null) {
            exposeChecker.releaseExposeCheck();
            exposeChecker = null;
        }
    }
}
