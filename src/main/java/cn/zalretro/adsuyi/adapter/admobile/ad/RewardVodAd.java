/*
 * Adapts a reward ad data object as an ADSuyi reward video ad. showRewardVod shows it at most once
 * per instance and registers this object as the reward callback. Each callback then forwards
 * click, exposure, close, reward, completion or error to the ADSuyi listener when one is set.
 */
package cn.zalretro.adsuyi.adapter.admobile.ad;

import android.app.Activity;

import zalverio.library.contract.callback.RewardAdCallback;
import zalverio.library.contract.data.RewardAdData;
import cn.zalretro.adsuyi.ad.data.ADSuyiRewardVodAdInfo;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiRewardVodAdListener;

public class RewardVodAd extends AdmobileAdInfo<ADSuyiRewardVodAdListener, RewardAdData>
        implements RewardAdCallback, ADSuyiRewardVodAdInfo {

    private boolean shown;

    public RewardVodAd(String posId) {
        super(posId);
    }

    @Override
    public boolean hasExpired() {
        // Never reports expiry, so expiry never blocks showRewardVod.
        return false;
    }

    @Override
    public boolean isReady() {
        // Always ready, so only the activity, the release state and the shown flag decide whether
        // showing happens.
        return true;
    }

    @Override
    public void showRewardVod(Activity activity) {
        // A null activity, a released ad or a second call each return without showing.
        if (activity != null && !isReleased() && isReady() && !hasShown() && !hasExpired()) {
            if (getAdapterAdInfo() != null) {
                // Set before showAd so that any later call does nothing, even one made before this
                // show finishes.
                shown = true;
                getAdapterAdInfo().setRewardCallback(this);
                getAdapterAdInfo().showAd(activity);
            }
        }
    }

    @Override
    public boolean hasShown() {
        return shown;
    }

    @Override
    public void onAdClick() {
        if(getAdListener() != null) {
            getAdListener().onAdClick(this);
        }
    }

    @Override
    public void onAdExposure() {
        if (getAdListener() != null) {
            getAdListener().onAdExpose(this);
        }
    }

    @Override
    public void onAdClose() {
        if(getAdListener() != null) {
            getAdListener().onAdClose(this);
        }
    }

    @Override
    public void onAdReward() {
        if(getAdListener() != null) {
            getAdListener().onReward(this);
        }
    }

    @Override
    public void onVideoCompleted() {
        if(getAdListener() != null) {
            getAdListener().onVideoComplete(this);
        }
    }

    @Override
    public void onVideoSkip() {
    }

    @Override
    public void onVideoError() {
        if(getAdListener() != null) {
            // The callback gives no error detail, so a fixed -1 "unknown" error is sent.
            getAdListener().onVideoError(this, new ADSuyiError(-1, "unknown"));
        }
    }

    @Override
    public RewardAdData getAdmNativeRewardAd() {
        return getAdapterAdInfo();
    }
}
