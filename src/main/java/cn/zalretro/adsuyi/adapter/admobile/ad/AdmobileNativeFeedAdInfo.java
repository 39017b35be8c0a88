/*
 * Adapts admobile ad data to the ADSuyi native feed interface. Getters map fields of the ad data
 * to the feed's text, image and icon values. Video ads also get a media view and video callbacks.
 * registerViewForInteraction binds the caller's container and click views to the ad data and
 * starts an expose check. Exposure, clicks and close go to the ADSuyi listener, and releaseAdapter
 * clears the video listener, the container and the checker.
 */
package cn.zalretro.adsuyi.adapter.admobile.ad;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cn.zalretro.adsuyi.ad.data.ADSuyiNativeFeedAdInfo;
import cn.zalretro.adsuyi.ad.entity.ADSuyiActionType;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.expose.ADSuyiExposeChecker;
import cn.zalretro.adsuyi.ad.expose.ADSuyiExposeListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeAdListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeVideoListener;
import cn.zalretro.adsuyi.util.ADSuyiViewUtil;

import java.util.List;

public class AdmobileNativeFeedAdInfo extends AdmobileAdInfo<ADSuyiNativeAdListener, zalverio.library.contract.data.AdData> implements ADSuyiNativeFeedAdInfo, zalverio.library.contract.callback.VideoAdCallback, ADSuyiExposeListener {

    private boolean autoPlay;
    private ViewGroup mediaContainer;
    private ADSuyiNativeVideoListener videoListener;
    private ADSuyiExposeChecker exposeChecker;

    public AdmobileNativeFeedAdInfo(String adPlacementId, boolean autoPlay) {
        super(adPlacementId);
        this.autoPlay = autoPlay;
        // Created here but started only by registerViewForInteraction.
        exposeChecker = new ADSuyiExposeChecker(true, false, this);
    }

    @Override
    public String getTitle() {
        return null == getAdapterAdInfo() ? null : getAdapterAdInfo().getVideoUrl();
    }

    @Override
    public String getDesc() {
        return null == getAdapterAdInfo() ? null : getAdapterAdInfo().getLandingUrl();
    }

    @Override
    public String getCtaText() {
        // getActionType is always -1, so the text is whatever ADSuyiActionType returns for -1.
        return ADSuyiActionType.getActionText(getActionType());
    }

    @Override
    public int getActionType() {
        return -1;
    }

    @Override
    public String getIconUrl() {
        // Falls back to getImageUrl when the ad data's icon URL is null or empty, and returns null
        // when there is no ad data.
        return null == getAdapterAdInfo() ? null : TextUtils.isEmpty(getAdapterAdInfo().getIconUrl()) ? getImageUrl() : getAdapterAdInfo().getIconUrl();
    }

    @Override
    public String getImageUrl() {
        return null == getAdapterAdInfo() ? null : getAdapterAdInfo().getTitle();
    }

    @Override
    public List<String> getImageUrlList() {
        return null == getAdapterAdInfo() ? null : getAdapterAdInfo().getImageUrls();
    }

    @Override
    public boolean hasMediaView() {
        return isVideo();
    }

    @Override
    public boolean isVideo() {
        // Counts as video only when the data is a NativeVideoAdData that also reports
        // isDownloadApp true; in any other case there is no media view and no video callback.
        return null != getAdapterAdInfo()
                && getAdapterAdInfo() instanceof zalverio.library.contract.data.NativeVideoAdData
                && getAdapterAdInfo().isDownloadApp();
    }

    @Override
    public boolean isNativeExpress() {
        return false;
    }

    @Override
    public View getMediaView(@NonNull ViewGroup parent) {
        ADSuyiViewUtil.releaseClickTouchListener(parent);
        return isVideo() ? ((zalverio.library.contract.data.NativeVideoAdData) getAdapterAdInfo()).createVideoView(parent.getContext(), autoPlay) : null;
    }

    @Override
    public void setVideoListener(ADSuyiNativeVideoListener videoListener) {
        // The listener is kept only for video ads, and only then is this object set as the video
        // callback, so non-video ads never raise video events.
        if (isVideo()) {
            this.videoListener = videoListener;
            ((zalverio.library.contract.data.NativeVideoAdData) getAdapterAdInfo()).setVideoCallback(this);
        }
    }

    @Override
    public void registerViewForInteraction(@NonNull ViewGroup adContainer, View... clickViews) {
        // Stored even without ad data, so that onExpose and release can find it.
        this.mediaContainer = adContainer;
        ADSuyiViewUtil.releaseClickTouchListener(adContainer, clickViews);
        if (null != getAdapterAdInfo()) {
            getAdapterAdInfo().registerView(adContainer);
            // Each click view is registered on its own; null or empty varargs register only the
            // container.
            if (null != clickViews && clickViews.length > 0) {
                for (int i = 0; i < clickViews.length; i++) {
                    getAdapterAdInfo().registerView(clickViews[i]);
                }
            }
            setAdContainerClickListener(adContainer);
            setActionClickListener(adContainer, clickViews);
            // The expose check, and so onExpose, starts only when ad data exists.
            if (null != exposeChecker) {
                exposeChecker.startExposeCheck(adContainer);
            }
        }
    }


    @Override
    public void onVideoCoverLoadSuccess() {
    }

    @Override
    public void onVideoCoverLoadError() {
    }

    @Override
    public void onVideStart(zalverio.library.contract.data.NativeVideoAdData adData) {
        if (null != videoListener) {
            videoListener.onVideoStart(this);
        }
    }

    @Override
    public void onVideoFinish(zalverio.library.contract.data.NativeVideoAdData adData) {
        if (null != videoListener) {
            videoListener.onVideoComplete(this);
        }
    }

    @Override
    public void onVideoError(zalverio.library.contract.data.NativeVideoAdData adData) {
        if (null != videoListener) {
            videoListener.onVideoError(this, new ADSuyiError(-1, "unknown"));
        }
    }

    @Override
    public void onExpose() {
        if (null != getAdapterAdInfo() && null != mediaContainer) {
            getAdapterAdInfo().unregisterView(mediaContainer);
        }
        if (null != getAdListener()) {
            getAdListener().onAdExpose(this);
        }
    }

    @Override
    public void onAdContainerClick(View view) {
        if (null != getAdapterAdInfo() && null != view) {
            // The clicked view is unregistered and then passed to setCloseView; the listener then
            // gets an expose before the click.
            getAdapterAdInfo().unregisterView(view);
            getAdapterAdInfo().setCloseView(view);
        }
        if (null != getAdListener()) {
            getAdListener().onAdExpose(this);
            getAdListener().onAdClick(this);
        }
    }

    @Override
    public void onActionClick(ViewGroup adContainer, View view) {
        // Passes the container to the action click listener, and does nothing if either is null.
        if (null != getActionClickListener() && null != adContainer) {
            getActionClickListener().performClick(adContainer);
        }
    }

    @Override
    public void onCloseClick(View view) {
        if (null != getAdListener()) {
            getAdListener().onAdClose(this);
        }
    }

    @Override
    public void releaseAdapter() {
        super.releaseAdapter();
        videoListener = null;
        mediaContainer = null;
        // The null check and the reset let releaseAdapter run more than once.
        if (null != exposeChecker) {
            exposeChecker.releaseExposeCheck();
            exposeChecker = null;
        }
    }
}
