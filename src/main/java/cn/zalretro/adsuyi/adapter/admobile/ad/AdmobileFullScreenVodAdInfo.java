/*
 * Wraps an admobile reward ad as a full-screen video. showFullScreenVod sets this object as the
 * reward callback and shows the ad. The SDK's exposure, click, completion, error and close
 * callbacks are then passed on to the ADSuyi listener, while reward and skip are ignored. An
 * instance is shown at most once.
 */
package cn.zalretro.adsuyi.adapter.admobile.ad;

import android.app.Activity;

import cn.zalretro.adsuyi.ad.data.ADSuyiFullScreenVodAdInfo;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiFullScreenVodAdListener;

public class AdmobileFullScreenVodAdInfo extends AdmobileAdInfo<ADSuyiFullScreenVodAdListener, zalverio.library.contract.data.RewardAdData> implements zalverio.library.contract.callback.RewardAdCallback, ADSuyiFullScreenVodAdInfo {

    private boolean shown;

    public AdmobileFullScreenVodAdInfo(String adPlacementId) {
        super(adPlacementId);
    }

    @Override
    public void showFullScreenVod(Activity activity) {
        //只有广告、activity都存在才能进行展示
        if (activity == null) {
            return;
        }

        // isReady and hasExpired return fixed values here, so in practice only release, an earlier
        // show or missing ad data blocks the show.
        if (!isReady() || isReleased() || hasShown() || hasExpired() || getAdapterAdInfo() == null) {
            return;
        }
        // Set before showAd, so a repeated call returns early whatever showAd does.
        shown = true;
        // The callback is attached before showAd so that events from the showing reach this
        // object.
        getAdapterAdInfo().setRewardCallback(this);
        getAdapterAdInfo().showAd(activity);
    }

    @Override
    public void onAdExposure() {
        if (null != getAdListener()) {
            getAdListener().onAdExpose(this);
        }
    }

    @Override
    public boolean hasShown() {
        return shown;
    }

    @Override
    public void onAdReward() {
    }

    @Override
    public void onAdClick() {
        if (null != getAdListener()) {
            getAdListener().onAdClick(this);
        }
    }

    @Override
    public void onVideoCompleted() {
        if (null != getAdListener()) {
            getAdListener().onVideoComplete(this);
        }
    }

    @Override
    public void onVideoError() {
        if (null != getAdListener()) {
            // The SDK callback gives no detail, so a fixed code -1 with "unknown" is passed on.
            getAdListener().onVideoError(this, new ADSuyiError(-1, "unknown"));
        }
    }

    @Override
    public void onAdClose() {
        if (null != getAdListener()) {
            getAdListener().onAdClose(this);
        }
    }

    @Override
    public void onVideoSkip() {
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public zalverio.library.contract.data.RewardAdData getAdmNativeRewardAd() {
        return getAdapterAdInfo();
    }

    @Override
    public boolean hasExpired() {
        return false;
    }
}
