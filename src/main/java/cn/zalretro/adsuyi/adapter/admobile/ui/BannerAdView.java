/*
 * Loads one banner ad through an SDK API object and shows it inside the container. The constructor
 * passes the size on and starts a load. loadCallback wraps a successful result in an
 * AdmobileAdInfo and hands it to the listener, and renderAd builds the layout once and refills it
 * for each later ad. Exposure reaches the listener by two paths, the expose checker's onExpose and
 * the image loader's success callback, and each marks the shared wrapper before calling
 * notifyExposure. release tears this down and turns further refreshes into no-ops.
 */
package cn.zalretro.adsuyi.adapter.admobile.ui;

import zalverio.library.contract.AdSdkApi;
import zalverio.library.contract.callback.AdLoadCallback;
import zalverio.library.contract.data.AdData;
import zalverio.library.provider.AdProviderFactory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.zalretro.adsuyi.ad.entity.ADSuyiAdSize;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.expose.ADSuyiExposeChecker;
import cn.zalretro.adsuyi.ad.expose.ADSuyiExposeListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiBannerAdListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiSingleClickListener;
import cn.zalretro.adsuyi.ad.widget.ADSuyiBannerAdContainer;
import cn.zalretro.adsuyi.adapter.admobile.ad.AdmobileAdInfo;
import cn.zalretro.adsuyi.adapter.admobile.ui.banner.layout.BannerAdLayout;
import cn.zalretro.adsuyi.listener.ADSuyiImageLoaderCallback;
import cn.zalretro.adsuyi.util.ADSuyiViewUtil;

public class BannerAdView extends ADSuyiBannerAdContainer implements ADSuyiExposeListener{
    private String posId;
    private boolean loadOnly;
    private boolean autoBind;
    private String appId;
    private ADSuyiBannerAdListener adListener;
    private View adContainerView;
    private ADSuyiAdSize adSize;
    /**
     * Set during field initialization, before the constructor body runs, so the onRefresh call in
     * the constructor already has it.
     */
    private AdSdkApi manager = AdProviderFactory.getInstance().createSdkApi();
    /**
     * The ad now shown. It is replaced on each successful load and shared by the click, close and
     * exposure paths, each of which checks it for null.
     */
    private AdmobileAdInfo<ADSuyiBannerAdListener, AdData> wrapper;
    /**
     * Built on the first render only and reused for every later ad.
     */
    private BannerAdLayout contentLayout;

    public BannerAdView(Context context, String slotId, boolean preload, boolean autoRefresh,
                        String adapterId, long timeout, ADSuyiAdSize adSize,
                        ADSuyiBannerAdListener listener, View adContainerView){
        super(context, timeout, adSize);
        this.posId = slotId;
        this.loadOnly = preload;
        this.autoBind = autoRefresh;
        this.appId = adapterId;
        this.adListener = listener;
        this.adContainerView = adContainerView;
        this.adSize = adSize;
        // A null adSize is passed on as 0 by 0, and renderAd treats a null size as height 0 as
        // well.
        manager.setAdSize(adSize == null ? 0 : adSize.getWidth(), adSize == null ? 0 : adSize.getHeight());
        // Starts the first load as soon as the view is built; manager and loadCallback are already
        // set here because instance field initializers run before the constructor body.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // release sets both fields to null, so a refresh after release does nothing.
        if(manager != null && loadCallback != null){
            manager.loadAdWithParams(loadOnly, autoBind, "BANNER", posId, appId, loadCallback);
        }
    }

    @Override
    public void onExpose() {
        // The checker can fire before any ad has loaded or after release; with no wrapper there is
        // nothing to mark.
        if(wrapper == null){
            return;
        }
        wrapper.markExposed();
        notifyExposure();
    }

    /**
     * Receives load results from manager; release sets this field to null, which stops onRefresh
     * from starting new loads.
     */
    private AdLoadCallback loadCallback = new AdLoadCallback() {
        @Override
        public void onSuccess(AdData ad) {
            if(ad == null){
                return;
            }

            if(adListener == null){
                return;
            }

            // The previous ad's wrapper is released before the new one takes its place, so this
            // view holds one wrapper at a time.
            releaseAdWrapper();

            wrapper = new AdmobileAdInfo<>(posId);
            wrapper.setAdapterAdInfo(ad);
            wrapper.setAdListener(adListener);

            // The listener learns of the ad before it is rendered, and renderAd relies on wrapper
            // having been set just above.
            adListener.onAdReceive(wrapper);
            renderAd();
        }

        @Override
        public void onFailed(String info) {
            if(adListener == null){
                return;
            }

            // The failure is forwarded with a fixed error code, with the SDK's message appended to
            // a fixed prefix.
            adListener.onAdFailed(ADSuyiError.createErrorDesc(
                    "admobile",
                    posId,
                    -10002,
                    "\u5e7f\u544a\u83b7\u53d6\u5931\u8d25, \u6570\u636e\u4e3a\u7a7a, " + info
            ));
        }
    };

    /**
     * Only called from onSuccess, so wrapper is non-null here. The first call picks a layout type
     * and wires the click and close listeners. Every call then registers the click view, fills in
     * the ad's content and hands the views to refreshView with a new expose checker.
     */
    private void renderAd() {
        if (contentLayout == null){
            // Choose the layout style from the ad data and the banner height
            int type = 2;
            String buttonText = "";
            // For example, a duration of 2 with a size 100 high gives type 1 and no button text. A
            // duration of 2 with a size 90 high, or a null size, gives type 2 with the ad's button
            // text. Any other duration gives type 4 with no button text.
            if (wrapper.getAdapterAdInfo().getVideoDuration() == 2) {
                if (adSize != null && adSize.getHeight() == 100){
                    type = 1;
                } else {
                    buttonText = wrapper.getAdapterAdInfo().getButtonText();
                }
            } else {
                type = 4;
            }
            contentLayout = BannerAdLayout.create((ViewGroup) adContainerView, type, buttonText, imageLoadCallback);
            contentLayout.getClickView().setOnClickListener(new ADSuyiSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The clicked view is unregistered from the ad data and set as its close view
                    // before the listener is told.
                    if (v != null && wrapper != null && wrapper.getAdapterAdInfo() != null) {
                        wrapper.getAdapterAdInfo().unregisterView(v);
                        wrapper.getAdapterAdInfo().setCloseView(v);
                    }

                    if(adListener != null && wrapper != null){
                        // Each click reports an exposure first and then the click.
                        adListener.onAdExpose(wrapper);
                        adListener.onAdClick(wrapper);
                    }
                }
            });
            // Added to fill the container, with -1 being MATCH_PARENT for both width and height.
            addView(contentLayout.getContentView(), new RelativeLayout.LayoutParams(-1, -1));
            contentLayout.getCloseView().setOnClickListener(new ADSuyiSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if(adListener != null && wrapper != null){
                        adListener.onAdClose(wrapper);
                    }
                }
            });
        }

        // Registration runs on every render, so each new ad's data gets the click view even though
        // the layout is reused.
        wrapper.getAdapterAdInfo().registerView(contentLayout.getClickView());
        contentLayout.setAdContent(wrapper.getAdapterAdInfo().getTitle(), wrapper.getAdapterAdInfo().getVideoUrl(), wrapper.getAdapterAdInfo().getLandingUrl());
        refreshView(contentLayout.getContentView(), contentLayout.getCloseView(), new ADSuyiExposeChecker(this));
    }

    private ADSuyiImageLoaderCallback imageLoadCallback = new ADSuyiImageLoaderCallback() {
        @Override
        public void onSuccess() {
            super.onSuccess();

            // An image load that completes after release finds no wrapper and is ignored.
            if(wrapper == null){
                return;
            }
            wrapper.markRendered();
            notifyExposure();
        }

        @Override
        public void onError() {
            super.onError();
        }
    };

    private void notifyExposure(){
        // Both callers mark the wrapper first, but nothing is reported until isAdAvailable returns
        // true, so one event alone may not be enough.
        if(wrapper == null || !wrapper.isAdAvailable()){
            return;
        }

        if (contentLayout != null && contentLayout.getClickView() != null && wrapper != null && wrapper.getAdapterAdInfo() != null){
            // Once exposure is reported, the click view is unregistered from the ad data.
            wrapper.getAdapterAdInfo().unregisterView(contentLayout.getClickView());
        }

        if(adListener != null && wrapper != null){
            adListener.onAdExpose(wrapper);
        }
    }

    @Override
    public void release() {
        // Nulling loadCallback and manager makes later onRefresh calls do nothing, and nulling
        // adListener makes the load callbacks return early.
        loadCallback = null;
        adListener = null;
        releaseAdWrapper();

        if(manager != null){
            manager.destroy();
            manager = null;
        }

        if (contentLayout != null){
            contentLayout.release();
            contentLayout = null;
        }

        // The view detaches itself from its parent and drops its children before the superclass
        // releases its own state.
        ADSuyiViewUtil.removeSelfFromParent(this);
        removeAllViews();
        super.release();
    }

    private void releaseAdWrapper(){
        if(wrapper != null){
            wrapper.release();
            wrapper = null;
        }
    }
}
