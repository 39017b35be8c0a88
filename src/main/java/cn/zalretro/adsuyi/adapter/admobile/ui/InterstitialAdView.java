/*
 * Builds the view for one interstitial ad that has already been loaded. The constructor picks and
 * inflates a content layout, wires the clickable views and starts an expose checker on the
 * layout's expose container. Exposure is reported through notifyExposure, which three callbacks
 * call after setting their own mark on the wrapper: the checker's onExpose, image load success
 * and, for the video layout, video cover load success. The host attaches a close handler through
 * setCloseClickListener. release detaches the wrapper and listener so that later callbacks do
 * nothing.
 */
package cn.zalretro.adsuyi.adapter.admobile.ui;

import zalverio.library.contract.callback.VideoAdCallback;
import zalverio.library.contract.data.AdData;
import zalverio.library.contract.data.NativeVideoAdData;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.zalretro.adsuyi.ad.expose.ADSuyiExposeChecker;
import cn.zalretro.adsuyi.ad.expose.ADSuyiExposeListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiInterstitialAdListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiSingleClickListener;
import cn.zalretro.adsuyi.adapter.admobile.ad.AdmobileInterstitialAdInfo;
import cn.zalretro.adsuyi.adapter.admobile.ui.interstitial.layout.AdContentLayout;
import cn.zalretro.adsuyi.listener.ADSuyiImageLoaderCallback;

import java.util.List;

public class InterstitialAdView extends RelativeLayout {
    private AdmobileInterstitialAdInfo adWrapper;
    private int contentStyle;
    private ADSuyiInterstitialAdListener adListener;
    private DisplayMetrics displayMetrics;

    public InterstitialAdView(Context context, AdmobileInterstitialAdInfo adWrapper, ADSuyiInterstitialAdListener adListener, int contentStyle){
        super(context);
        this.adWrapper = adWrapper;
        this.adListener = adListener;
        this.contentStyle = contentStyle;
        this.displayMetrics = context.getResources().getDisplayMetrics();
        // initView runs from the constructor. The listener fields declared further down are
        // already set because instance field initializers run before the constructor body.
        initView();
    }

    private ADSuyiExposeChecker exposeChecker;
    private ViewGroup contentContainer;
    private List<View> clickableViews;
    private ImageView closeImage;

    /**
     * Does nothing if initView returned early without ad data, since no close view exists then.
     */
    public void setCloseClickListener(OnClickListener l){
        if(closeImage == null){
            return;
        }
        closeImage.setOnClickListener(l);
    }

    private AdContentLayout adContent;
    private void initView(){
        // Without ad data no content is built and no checker is started.
        if(adWrapper == null || adWrapper.getAdapterAdInfo() == null){
            return;
        }

        // Content must exist first, because the checker watches contentContainer, which
        // createContent sets.
        createContent();

        // Drops any earlier checker so that only one watches the view.
        releaseExposeChecker();

        exposeChecker = new ADSuyiExposeChecker(new ADSuyiExposeListener() {
            @Override
            public void onExpose() {
                if (adWrapper != null) {
                    adWrapper.markViewExposed();
                    notifyExposure();
                }
            }
        });
        exposeChecker.startExposeCheck(contentContainer);
    }

    private void createContent(){
        // Choose the layout style from the ad data
        int type = 2;
        AdData adapterAdInfo = adWrapper.getAdapterAdInfo();
        // A download-app ad whose data is NativeVideoAdData gets type 4 and the video callback.
        // Otherwise a video duration other than 2 gives type 1, and a duration of 2 keeps type 2.
        if (adapterAdInfo.isDownloadApp() && adapterAdInfo instanceof NativeVideoAdData){
            type = 4;
            ((NativeVideoAdData)adapterAdInfo).setVideoCallback(videoListener);
        } else if (adapterAdInfo.getVideoDuration() != 2){
            type = 1;
        }
        adContent = AdContentLayout.create(this, type, adapterAdInfo, imageLoadCallback);
        adContent.setStyle(contentStyle);
        adContent.initView();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        addView(adContent.getContentView(), layoutParams);
        // The layout gets the full screen size in pixels, taken from the display metrics read in
        // the constructor.
        adContent.setScreenSize(displayMetrics.widthPixels, displayMetrics.heightPixels);
        contentContainer = adContent.getExposeContainer();
        clickableViews = adContent.getClickViews();
        // Each clickable view shares the one click listener and is registered with the ad data.
        for (int i = 0; i < clickableViews.size(); i ++) {
            View view = clickableViews.get(i);
            view.setOnClickListener(clickListener);
            adapterAdInfo.registerView(view);
        }
        closeImage = adContent.getCloseView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The click listener object stays attached to the views, but with adWrapper null it returns at
     * once, and the image and video callbacks likewise skip their marks.
     */
    public void release(){
        adWrapper = null;
        adListener = null;
        clickListener = null;
        releaseExposeChecker();
        if (adContent != null){
            adContent.release();
            adContent = null;
        }
    }

    private void notifyExposure(){
        // Reports nothing until isExposeReady is true after the marks set by the three callers.
        if(adWrapper == null || !adWrapper.isExposeReady()){
            return;
        }

        if (adWrapper.getAdapterAdInfo() != null && contentContainer != null){
            // Once exposure is reported, the expose container is unregistered from the ad data.
            adWrapper.getAdapterAdInfo().unregisterView(contentContainer);
        }

        if(adListener != null && adWrapper != null){
            adListener.onAdExpose(adWrapper);
        }
    }

    private void releaseExposeChecker(){
        if(exposeChecker != null){
            exposeChecker.releaseExposeCheck();
            exposeChecker = null;
        }
    }

    private ADSuyiSingleClickListener clickListener = new ADSuyiSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            if(adWrapper == null){
                return;
            }

            // On any click, the expose container is unregistered and set as the close view rather
            // than the clicked view.
            if (adWrapper != null && adWrapper.getAdapterAdInfo() != null && contentContainer != null) {
                adWrapper.getAdapterAdInfo().unregisterView(contentContainer);
                adWrapper.getAdapterAdInfo().setCloseView(contentContainer);
            }

            if(adListener != null){
                // A click reports an exposure first and then the click.
                adListener.onAdExpose(adWrapper);
                adListener.onAdClick(adWrapper);
            }
        }
    };

    private ADSuyiImageLoaderCallback imageLoadCallback = new ADSuyiImageLoaderCallback() {
        @Override
        public void onSuccess() {
            super.onSuccess();

            if(adWrapper != null){
                adWrapper.markImageLoaded();
                notifyExposure();
            }
        }

        @Override
        public void onError() {
            super.onError();
        }
    };

    /**
     * Set only for the type 4 layout; of its events, only cover load success affects exposure.
     */
    private VideoAdCallback videoListener = new VideoAdCallback() {
        @Override
        public void onVideStart(NativeVideoAdData nativeVideoAdData) {

        }

        @Override
        public void onVideoError(NativeVideoAdData nativeVideoAdData) {

        }

        @Override
        public void onVideoCoverLoadSuccess() {
            if (adWrapper != null) {
                adWrapper.markVideoCoverLoaded();
                notifyExposure();
            }
        }

        @Override
        public void onVideoCoverLoadError() {

        }

        @Override
        public void onVideoFinish(NativeVideoAdData nativeVideoAdData) {

        }
    };
}
