/*
 * Wraps a native ad data object as an ADSuyi native express ad, builds its rendered view, and
 * passes video, click, close and exposure events on to ADSuyi listeners. bindAdInfo stores the
 * data and, for video data, registers this object as its video callback. getNativeExpressAdView
 * then builds the view once, using a layout mode taken from styleType plus spacing and sizes from
 * extraParams. render starts the exposure checker on the container. Video start, cover load, image
 * load and the checker each set a loaded, rendered or exposed mark and then call exposeAd, which
 * reports only once isAdAvailable holds.
 */
package cn.zalretro.adsuyi.adapter.admobile.ad;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import zalverio.library.contract.callback.VideoAdCallback;
import zalverio.library.contract.data.AdData;
import zalverio.library.contract.data.NativeVideoAdData;
import cn.zalretro.adsuyi.ad.data.ADSuyiNativeExpressAdInfo;
import cn.zalretro.adsuyi.ad.entity.ADSuyiAdNativeStyle;
import cn.zalretro.adsuyi.ad.entity.ADSuyiAdSize;
import cn.zalretro.adsuyi.ad.entity.ADSuyiExtraParams;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.expose.ADSuyiExposeChecker;
import cn.zalretro.adsuyi.ad.expose.ADSuyiExposeListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeAdListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeVideoListener;
import cn.zalretro.adsuyi.adapter.admobile.widget.express.config.ViewConfig;
import cn.zalretro.adsuyi.adapter.admobile.widget.express.render.NativeExpressRender;
import cn.zalretro.adsuyi.adapter.admobile.widget.express.style.DescStyle;
import cn.zalretro.adsuyi.adapter.admobile.widget.express.style.Margin;
import cn.zalretro.adsuyi.adapter.admobile.widget.express.style.Padding;
import cn.zalretro.adsuyi.adapter.admobile.widget.express.style.TitleStyle;
import cn.zalretro.adsuyi.listener.ADSuyiImageLoaderCallback;
import cn.zalretro.adsuyi.util.ADSuyiDisplayUtil;
import cn.zalretro.adsuyi.util.ADSuyiViewUtil;

public class NativeExpressAd extends AdmobileAdInfo implements VideoAdCallback, ADSuyiNativeExpressAdInfo, ADSuyiExposeListener {

    /**
     * Stored by the first getNativeExpressAdView call; exposeAd registers it with the ad data, and
     * releaseAdapter clears it.
     */
    private ViewGroup container;

    private boolean autoPlay;
    private ADSuyiExtraParams extraParams;
    private String styleType;

    /**
     * Built only once, so later calls get the same view even when they pass a different container.
     */
    private NativeExpressRender expressAdView;
    /**
     * Reports back through onExpose; it is set to null on release, which is why render checks it.
     */
    private ADSuyiExposeChecker exposeChecker;

    @Override
    public void setAdapterAdInfo(Object nativeInfo) {
        // Goes through bindAdInfo so that video data also gets this object as its video callback.
        bindAdInfo((AdData) nativeInfo);
    }

    public NativeExpressAd(String posId, boolean autoPlay, ADSuyiExtraParams extraParams, String styleType) {
        super(posId);
        this.autoPlay = autoPlay;
        this.extraParams = extraParams;
        this.styleType = styleType;
        exposeChecker = new ADSuyiExposeChecker(true, true, this);
    }

    @Override
    public void onVideStart(NativeVideoAdData nativeVideoAdData) {
        // Video start counts as loaded and tries exposure, as a cover load does.
        markLoaded();
        exposeAd();
        if (nativeVideoListener != null) {
            nativeVideoListener.onVideoStart(this);
        }
    }

    @Override
    public void onVideoFinish(NativeVideoAdData nativeVideoAdData) {
        if (nativeVideoListener != null) {
            nativeVideoListener.onVideoComplete(this);
        }
    }

    @Override
    public void onVideoError(NativeVideoAdData nativeVideoAdData) {
        if (nativeVideoListener != null) {
            // The video callback gives no error detail, so a fixed code -1 with "unknown" is
            // reported.
            nativeVideoListener.onVideoError(this,
                    new ADSuyiError(-1, "unknown"));
        }
    }

    @Override
    public void onVideoCoverLoadSuccess() {
        markLoaded();
        exposeAd();
    }

    @Override
    public void onVideoCoverLoadError() {

    }

    @Override
    public View getNativeExpressAdView(@NonNull ViewGroup container) {
        if (expressAdView == null) {
            // The parameter is marked @NonNull but is still checked; with no view built yet, a
            // null container returns null.
            if (container == null) {
                return null;
            }

            this.container = container;

            // For example, "FLOW" gives mode 1, which sets an 8dp top margin, a right margin of
            // 4dp top and 25dp right, and three lines.
            int layoutMode = getLayoutMode();

            // 边距
            int padding_left = ADSuyiDisplayUtil.dp2px(16);
            int padding_top = ADSuyiDisplayUtil.dp2px(16);
            int padding_right = ADSuyiDisplayUtil.dp2px(16);
            int padding_bottom = ADSuyiDisplayUtil.dp2px(12);

            // 边距
            int rightMarginTop = 0;
            int rightMarginRight = 0;
            int topMargin = 0;
            int leftMargin = 0;
            // 标题
            int titleSize = 12;
            // 描述
            int descSize = 18;
            // 最大行
            int maxLine = 3;

            if (1 == layoutMode) {
                topMargin = ADSuyiDisplayUtil.dp2px(8);;
                rightMarginTop = ADSuyiDisplayUtil.dp2px(4);;
                rightMarginRight = ADSuyiDisplayUtil.dp2px(25);
                maxLine = 3;
            } else if (4 == layoutMode) {
                leftMargin = ADSuyiDisplayUtil.dp2px(6);
                rightMarginTop = ADSuyiDisplayUtil.dp2px(6);
                rightMarginRight = ADSuyiDisplayUtil.dp2px(25);
                maxLine = 3;
            } else if (0 == layoutMode){
                padding_left = 0;
                padding_top = 0;
                padding_right = 0;
                padding_bottom = 0;
                maxLine = 1;
            } else if (2 == layoutMode) {
                descSize = 16;
                maxLine = 3;
            } else if (3 == layoutMode) {
                descSize = 16;
                maxLine = 3;
            }

            // A native style replaces all four paddings even when they are 0, while title and
            // description sizes change only when non-zero; paddings of 0 with a title size of 0
            // give no padding and keep the 12 title size.
            if (extraParams != null) {
                ADSuyiAdNativeStyle nativeStyle = extraParams.getNativeStyle();
                if (nativeStyle != null) {
                    padding_left = nativeStyle.getContainerPaddingLeft();
                    padding_top = nativeStyle.getContainerPaddingTop();
                    padding_right = nativeStyle.getContainerPaddingRight();
                    padding_bottom = nativeStyle.getContainerPaddingBottom();
                    if (nativeStyle.getTitleSize() != 0) {
                        titleSize = nativeStyle.getTitleSize();
                    }
                    if (nativeStyle.getDescSize() != 0) {
                        descSize = nativeStyle.getDescSize();
                    }
                }
            }

            TitleStyle titleStyle = new TitleStyle();
            titleStyle.setTextSize(titleSize);

            DescStyle descStyle = new DescStyle();
            descStyle.setTextSize(descSize);

            ADSuyiAdSize adSize = null;
            if (extraParams != null) {
                adSize = extraParams.getAdSize();
            }

            // Without an ad size, width and height are -1; this object receives click callbacks
            // and imageLoaderCallback receives image load results.
            expressAdView = NativeExpressRender.create(this.container, layoutMode,
                    new ViewConfig.Builder()
                            .padding(new Padding(padding_left, padding_top, padding_right, padding_bottom))
                            .width(adSize != null ? adSize.getWidth() : -1)
                            .height(adSize != null ? adSize.getHeight() : -1)
                            .leftMargin(new Margin(0, 0, 0, 0))
                            .rightMargin(new Margin(0, rightMarginTop, rightMarginRight, 0))
                            .leftMargin(new Margin(0, leftMargin, 0, 0))
                            .topMargin(new Margin(0, topMargin, 0 , 0))
                            .descMaxLine(3)
                            .maxLine(maxLine)
                            .descStyle(descStyle)
                            .titleStyle(titleStyle)
                            .build(), this, imageLoaderCallback);
        }
        return expressAdView.getNativeView();
    }

    /**
     * A null or unrecognised styleType falls back to 0, the same as "PIC".
     */
    private int getLayoutMode() {
        if ("PIC".equals(styleType)) {
            return 0;
        } else if ("FLOW".equals(styleType)) {
            return 1;
        } else if ("LEFT_PIC_FLOW".equals(styleType)) {
            return 2;
        } else if ("RIGHT_PIC_FLOW".equals(styleType)) {
            return 3;
        } else if ("BOTTOM_PIC_FLOW".equals(styleType)) {
            return 4;
        }
        return 0;
    }

    /**
     * A successful image load marks the ad as rendered and tries exposure; a failed load only
     * calls the base handler.
     */
    private ADSuyiImageLoaderCallback imageLoaderCallback = new ADSuyiImageLoaderCallback() {
        @Override
        public void onSuccess() {
            super.onSuccess();
            markRendered();
            exposeAd();
        }

        @Override
        public void onError() {
            super.onError();
        }
    };

    @Override
    public void render(@NonNull ViewGroup container) {
        // The click touch listener is released before exposure checking starts on the given
        // container.
        ADSuyiViewUtil.releaseClickTouchListener(container);
        if (exposeChecker != null) {
            exposeChecker.startExposeCheck(container);
        }
    }

    private ADSuyiNativeVideoListener nativeVideoListener;

    public View getVideoView(@NonNull ViewGroup container) {
        ADSuyiViewUtil.releaseClickTouchListener(container);
        // Returns null for non-video ads; autoPlay from the constructor goes to the created video
        // view.
        return isVideo() ? ((NativeVideoAdData) getAdapterAdInfo()).createVideoView(container.getContext(), autoPlay) : null;
    }

    @Override
    public boolean isVideo() {
        // Counts as video only when the data is NativeVideoAdData and also reports isDownloadApp
        // as true.
        return getAdapterAdInfo() != null && getAdapterAdInfo() instanceof NativeVideoAdData && ((AdData) getAdapterAdInfo()).isDownloadApp();
    }

    public void bindAdInfo(AdData nativeAdInfo) {
        super.setAdapterAdInfo(nativeAdInfo);
        if(isVideo()){
            ((NativeVideoAdData) getAdapterAdInfo()).setVideoCallback(this);
        }
    }

    @Override
    public void setVideoListener(ADSuyiNativeVideoListener videoListener) {
        // Ignored unless the bound data already counts as video, so bindAdInfo must run first.
        if (isVideo()) {
            this.nativeVideoListener = videoListener;
        }
    }

    @Override
    public void onAdContainerClick(View view) {
        // The clicked view is registered and set as the close view, then an exposure is reported
        // before the click.
        if(getAdapterAdInfo() != null && view != null) {
            ((AdData) getAdapterAdInfo()).registerView(view);
            ((AdData) getAdapterAdInfo()).setCloseView(view);
        }

        if(getAdListener() != null) {
            ((ADSuyiNativeAdListener)getAdListener()).onAdExpose(this);
            ((ADSuyiNativeAdListener)getAdListener()).onAdClick(this);
        }
    }

    @Override
    public void onActionClick(ViewGroup actionContainer, View view) {
        // Forwarded only when both an action-click listener and a non-null action container exist.
        if (getActionClickListener() != null) {
            if (actionContainer != null) {
                getActionClickListener().performClick(actionContainer);
            }
        }
    }

    @Override
    public void onCloseClick(View view) {
        if (getAdListener() != null) {
            ((ADSuyiNativeAdListener)getAdListener()).onAdClose(this);
        }
    }

    @Override
    public void onExpose() {
        markExposed();
        exposeAd();
    }

    public String getTitle() {
        return getAdapterAdInfo() == null ? null : ((AdData) getAdapterAdInfo()).getVideoUrl();
    }

    public String getDescription() {
        return getAdapterAdInfo() == null ? null : ((AdData) getAdapterAdInfo()).getLandingUrl();
    }

    public String getImageUrl() {
        return getAdapterAdInfo() == null ? null : ((AdData) getAdapterAdInfo()).getTitle();
    }

    private void exposeAd() {
        // Several events can call this; it returns without registering or reporting until
        // isAdAvailable is true.
        if (!isAdAvailable()) {
            return;
        }

        if (getAdapterAdInfo() != null && container != null) {
            ((AdData) getAdapterAdInfo()).registerView(container);
        }

        if (getAdListener() != null) {
            ((ADSuyiNativeAdListener)getAdListener()).onAdExpose(this);
        }
    }

    @Override
    public void releaseAdapter() {
        // The listener, container and checker are dropped after the base release; the checker is
        // stopped before being cleared.
        super.releaseAdapter();
        nativeVideoListener = null;
        container = null;
        if (exposeChecker != null) {
            exposeChecker.releaseExposeCheck();
            exposeChecker = null;
        }
    }

    @Override
    public boolean isNativeExpress() {
        return true;
    }
}
