// Stand-in for the ADSuyi ad aggregator core (not served): plain, no real ads, no reward; only the members the app and its admobile adapter call.
package cn.zalretro.adsuyi.ad;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import cn.zalretro.adsuyi.ADSuyiSdk;
import cn.zalretro.adsuyi.ad.entity.ADSuyiExtraParams;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeAdListener;

/**
 * A native (feed) ad request for one position: loadAd hands it to the platform adapter; without
 * an initialised SDK the listener gets onAdFailed.
 */
public class ADSuyiNativeAd {
    private Context context;
    private ADSuyiExtraParams extraParams;
    private ADSuyiNativeAdListener listener;
    private boolean released;

    public ADSuyiNativeAd(Activity activity) {
        this.context = activity;
    }

    public ADSuyiNativeAd(Fragment fragment) {
        this.context = fragment.getActivity() != null ? fragment.getActivity() : fragment.getContext();
    }

    public Context getContext() {
        return context;
    }

    public void setLocalExtraParams(ADSuyiExtraParams extraParams) {
        this.extraParams = extraParams;
    }

    public ADSuyiExtraParams getLocalExtraParams() {
        return extraParams;
    }

    public void setListener(ADSuyiNativeAdListener listener) {
        this.listener = listener;
    }

    public ADSuyiNativeAdListener getListener() {
        return released ? null : listener;
    }

    public void loadAd(String posId) {
        loadAd(posId, 1);
    }

    public void loadAd(String posId, int count) {
        if (released) {
            return;
        }
        if (ADSuyiSdk.getInstance().getAdapterIniter() == null) {
            if (listener != null) {
                listener.onAdFailed(new ADSuyiError(-1, "ADSuyi SDK not initialised"));
            }
            return;
        }
        ADSuyiSdk.getInstance().getAdapterIniter().loadNativeAd(this, posId, count);
    }

    public void release() {
        released = true;
        listener = null;
        context = null;
    }
}
