// Stand-in for the ADSuyi ad aggregator core (not served): plain, no real ads, no reward; only the members the app and its admobile adapter call.
package cn.zalretro.adsuyi.ad.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.zalretro.adsuyi.ad.data.ADSuyiInterstitialAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiInterstitialAdListener;

/** Shows an interstitial ad's view in a dialog; closing it tells the listener onAdClose. */
public class ADSuyiInterstitalAdDialog extends Dialog {
    private ADSuyiInterstitialAdInfo adInfo;
    private ADSuyiInterstitialAdListener listener;

    public ADSuyiInterstitalAdDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null && adInfo != null) {
                    listener.onAdClose(adInfo);
                }
            }
        });
    }

    public void renderInterstitalAd(View adView, ADSuyiInterstitialAdInfo adInfo, ADSuyiInterstitialAdListener listener) {
        this.adInfo = adInfo;
        this.listener = listener;
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        setContentView(adView);
    }

    public void release() {
        listener = null;
        adInfo = null;
        if (isShowing()) {
            dismiss();
        }
    }
}
