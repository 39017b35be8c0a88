/*
 * Shows an admobile ad as an in-app notice dialog. showInnerNoticeAd builds the dialog, renders it
 * with an image chosen by dark mode, registers the dialog's container with the ad data and starts
 * an expose check on it. Exposure is reported only once the image has loaded and the expose check
 * has fired, using the flags in AdmobileAdInfo. A click registers the container again with the
 * click mode, then reports an expose and a click. releaseAdapter drops the container, the dialog
 * and the checker.
 */
package cn.zalretro.adsuyi.adapter.admobile.ad;

import zalverio.library.activity.AdDetailActivity;
import zalverio.library.activity.AdmobileRewardVodActivity;

import android.app.Activity;

import androidx.annotation.NonNull;

import cn.zalretro.adsuyi.ADSuyiSdk;
import cn.zalretro.adsuyi.ad.data.ADSuyiInnerNoticeAdInfo;
import cn.zalretro.adsuyi.ad.expose.ADSuyiExposeChecker;
import cn.zalretro.adsuyi.ad.expose.ADSuyiExposeListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiInnerNoticeAdListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNoticeListener;
import cn.zalretro.adsuyi.ad.widget.dialog.ADSuyiInnerNoticeAdDialog;
import cn.zalretro.adsuyi.ad.widget.notice.ADSuyiNoticeAdContainer;
import cn.zalretro.adsuyi.listener.ADSuyiImageLoaderCallback;

public class AdmobileInnerNoticeAdInfo extends AdmobileAdInfo<ADSuyiInnerNoticeAdListener, zalverio.library.contract.data.AdData> implements ADSuyiInnerNoticeAdInfo, ADSuyiExposeListener {
    private ADSuyiInnerNoticeAdDialog noticeDialog;
    private boolean shown;
    private ADSuyiNoticeAdContainer noticeContainer;

    public AdmobileInnerNoticeAdInfo(String adPlacementId) {
        super(adPlacementId);
    }

    @Override
    public void showInnerNoticeAd(@NonNull Activity activity) {
        // Refuses to show when released, already shown or without ad data, and on the ad library's
        // own detail and reward video activities.
        if (null == activity
                || isReleased()
                || !isReady()
                || hasShown()
                || hasExpired()
                || null == getAdapterAdInfo()
                || !isAllowedActivity(activity)
        ) {
            return;
        }

        shown = true;
        noticeDialog = new ADSuyiInnerNoticeAdDialog(activity, getAdapterAdInfo().getNoticeStyle());
        noticeContainer = noticeDialog.getNoticeAdContainer();
        noticeDialog.setNotificationListener(new ADSuyiNoticeListener() {
            @Override
            public void onAutoDismiss() {
                if (null != getAdListener()) {
                    getAdListener().onAdClose(AdmobileInnerNoticeAdInfo.this);
                }
            }

            @Override
            public void onManuallyDismiss() {
                if (null != getAdListener()) {
                    getAdListener().onAdSkip(AdmobileInnerNoticeAdInfo.this);
                    getAdListener().onAdClose(AdmobileInnerNoticeAdInfo.this);
                }
            }

            @Override
            public void onClick(boolean isOnlyActionClick) {
                if (isOnlyActionClick) {
                    // Records in the ext info that only the action element was clicked.
                    getExtInfo().put("sp_click", 1);
                }
                if (null != getAdapterAdInfo() && null != noticeContainer) {
                    // Unregistering first keeps the container from being registered twice before
                    // it is registered again with the action-only flag.
                    getAdapterAdInfo().unregisterView(noticeContainer);
                    getAdapterAdInfo().registerViewWithClick(noticeContainer, isOnlyActionClick);
                }

                if (null != getAdListener()) {
                    getAdListener().onAdExpose(AdmobileInnerNoticeAdInfo.this);
                    getAdListener().onAdClick(AdmobileInnerNoticeAdInfo.this);
                }

            }
        });
        noticeDialog.render(getAdapterAdInfo().getTitle(),
                getAdapterAdInfo().getVideoUrl(), getAdapterAdInfo().getLandingUrl(),
                ADSuyiSdk.getInstance().isDarkMode() ? getAdapterAdInfo().getNoticeDarkImageUrl() : getAdapterAdInfo().getNoticeImageUrl(),
                imageLoaderCallback);
        // The container comes from the dialog and may be null; without it there is no registration
        // and no expose check, so onExpose never fires and no exposure is reported.
        if (null != noticeContainer) {
            getAdapterAdInfo().registerView(noticeContainer);
            if (null != exposeChecker) {
                exposeChecker.startExposeCheck(noticeContainer);
            }
        }
        noticeDialog.show();
    }

    private boolean isAllowedActivity(Activity activity) {
        return !(activity instanceof AdDetailActivity) && !(activity instanceof AdmobileRewardVodActivity);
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
        noticeContainer = null;
        releaseNoticeDialog();
        releaseExposeChecker();
    }

    @Override
    public boolean hasExpired() {
        return false;
    }

    private ADSuyiExposeChecker exposeChecker = new ADSuyiExposeChecker(false, false, this);

    private ADSuyiImageLoaderCallback imageLoaderCallback = new ADSuyiImageLoaderCallback() {
        @Override
        public void onSuccess() {
            super.onSuccess();
            // An image load supplies the content half of isAdAvailable; exposure is reported here
            // if the expose check has already fired.
            AdmobileInnerNoticeAdInfo.this.markRendered();
            AdmobileInnerNoticeAdInfo.this.notifyExposure();
        }

        @Override
        public void onError() {
            // A failed image sets no content flag, so no exposure is reported for this notice.
            super.onError();
        }
    };

    @Override
    public void onExpose() {
        markExposed();
        notifyExposure();
    }

    private void notifyExposure() {
        // Example: the expose check fires first, giving exposed true but no content flag, so this
        // returns; when the image then loads, both flags are set and the listener gets one
        // onAdExpose.
        if (!isAdAvailable()) return;

        if (null != getAdapterAdInfo() && null != noticeContainer) {
            // Once exposed, the container is unregistered from the ad data; a later click
            // registers it again.
            getAdapterAdInfo().unregisterView(noticeContainer);
        }
        if (null != getAdListener()) {
            getAdListener().onAdExpose(this);
        }
    }

    private void releaseExposeChecker() {
        if (null != exposeChecker) {
            exposeChecker.releaseExposeCheck();
            exposeChecker = null;
        }
    }

    private void releaseNoticeDialog() {
        if (null != noticeDialog) {
            noticeDialog.release();
            noticeDialog = null;
        }
    }
}
