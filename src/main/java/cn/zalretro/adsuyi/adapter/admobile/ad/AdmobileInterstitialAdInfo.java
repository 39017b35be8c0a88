/*
 * Shows an admobile ad as an interstitial dialog. showInterstitial builds an InterstitialAdView
 * with this object, the listener and the stored countdown, and wires its close button to dismiss
 * the dialog. The view reports image load, video cover load and exposure through the mark methods.
 * isExposeReady combines these through the base class flags.
 */
package cn.zalretro.adsuyi.adapter.admobile.ad;

import android.app.Activity;
import android.view.View;

import cn.zalretro.adsuyi.ad.data.ADSuyiInterstitialAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiInterstitialAdListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiSingleClickListener;
import cn.zalretro.adsuyi.ad.widget.dialog.ADSuyiInterstitalAdDialog;
import cn.zalretro.adsuyi.adapter.admobile.ui.InterstitialAdView;

public class AdmobileInterstitialAdInfo extends AdmobileAdInfo<ADSuyiInterstitialAdListener, zalverio.library.contract.data.AdData> implements ADSuyiInterstitialAdInfo {

    private boolean shown;
    private InterstitialAdView renderer;
    private ADSuyiInterstitalAdDialog interstitialDialog;
    /**
     * Read only when the view is built, so setCountdown has to run before showInterstitial;
     * otherwise the view gets 0.
     */
    private int countdown;

    public AdmobileInterstitialAdInfo(String adPlacementId) {
        super(adPlacementId);
    }

    @Override
    public void showInterstitial(Activity activity) {
        if (activity == null) {
            return;
        }

        if (isReleased() || !isReady() || hasShown() || hasExpired() || getAdapterAdInfo() == null) {
            return;
        }

        // Marked before the view is built, so an instance creates at most one dialog.
        shown = true;
        renderer = new InterstitialAdView(activity, this, getAdListener(), countdown);
        renderer.setCloseClickListener(new ADSuyiSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The dialog field is assigned after this listener is set and is cleared on
                // release, so a click in either of those windows does nothing.
                if (interstitialDialog != null) {
                    interstitialDialog.dismiss();
                }
            }
        });
        interstitialDialog = new ADSuyiInterstitalAdDialog(activity);
        interstitialDialog.renderInterstitalAd(renderer, this, getAdListener());
        interstitialDialog.show();
    }

    @Override
    public boolean hasShown() {
        return shown;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void releaseAdapter() {
        super.releaseAdapter();
        releaseInterstitialDialog();
        releaseRenderer();
    }

    private void releaseRenderer() {
        if (null != renderer) {
            renderer.release();
            renderer = null;
        }
    }

    private void releaseInterstitialDialog() {
        if (null != interstitialDialog) {
            interstitialDialog.release();
            interstitialDialog = null;
        }
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    @Override
    public boolean hasExpired() {
        return false;
    }

    /** The content's expose check has seen the view on screen. */
    public void markViewExposed() {
        markExposed();
    }

    public void markImageLoaded() {
        markRendered();
    }

    public void markVideoCoverLoaded() {
        markLoaded();
    }

    /** Seen on screen, and its picture or video cover is in. */
    public boolean isExposeReady() {
        // Example: markViewExposed followed by markImageLoaded gives true, while markViewExposed
        // alone stays false.
        return isAdAvailable();
    }
}
