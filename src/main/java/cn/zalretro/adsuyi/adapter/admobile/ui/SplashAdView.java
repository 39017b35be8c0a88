/*
 * Renders a loaded splash ad into a splash container and reports its exposure and clicks to the
 * splash listener. showAd builds the content, a native card or a full image depending on the ad's
 * video duration, then adds an action button and a platform logo. It hands the listener, an expose
 * checker and a skip listener to the container, then adds this view to the container and starts
 * the check. Exposure reaches the listener through notifyExposure, called after the checker's
 * onExpose, image load success or a skip, each of which marks the shared wrapper first. release
 * clears the listener, the container and the wrapper.
 */
package cn.zalretro.adsuyi.adapter.admobile.ui;

import zalverio.library.contract.data.AdData;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zalretro.adsuyi.ADSuyiSdk;
import cn.zalretro.adsuyi.ad.expose.ADSuyiExposeChecker;
import cn.zalretro.adsuyi.ad.expose.ADSuyiExposeListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiSingleClickListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiSplashAdListener;
import cn.zalretro.adsuyi.ad.widget.ADSuyiSplashAdContainer;
import cn.zalretro.adsuyi.ad.widget.ADSuyiWebClickView;
import cn.zalretro.adsuyi.ad.widget.roundimage.RoundedImageView;
import cn.zalretro.adsuyi.adapter.admobile.R;
import cn.zalretro.adsuyi.adapter.admobile.ad.AdmobileAdInfo;
import cn.zalretro.adsuyi.listener.ADSuyiImageLoaderCallback;
import cn.zalretro.adsuyi.listener.ADSuyiSplashSkipListener;
import cn.zalretro.adsuyi.util.ADSuyiDisplayUtil;
import cn.zalretro.adsuyi.util.ADSuyiViewUtil;

public class SplashAdView extends ADSuyiWebClickView implements ADSuyiExposeListener {
    private ADSuyiExposeChecker exposeChecker;
    private ADSuyiSplashAdContainer splashContainer;
    /**
     * Shared by the render, click, skip and exposure paths; release sets it to null, after which
     * each of them returns early.
     */
    private AdmobileAdInfo<ADSuyiSplashAdListener, AdData> adWrapper;
    private ADSuyiSplashAdListener splashListener;
    /**
     * Color resource ids; textColors and backgroundResIds have three entries each and are read
     * with the same index.
     */
    private int[] textColors = new int[]{R.color.adsuyi_admobile_splash_title_color1, R.color.adsuyi_admobile_splash_title_color2, R.color.adsuyi_admobile_splash_title_color3};
    private int[] backgroundResIds = new int[]{R.drawable.adsuyi_admobile_splash_bg1, R.drawable.adsuyi_admobile_splash_bg2, R.drawable.adsuyi_admobile_splash_bg3};

    public SplashAdView(ADSuyiSplashAdContainer container, AdmobileAdInfo<ADSuyiSplashAdListener, AdData> wrapper, ADSuyiSplashAdListener listener){
        super(container.getContext(), R.drawable.adsuyi_admobile_platform_icon, false);
        this.splashContainer = container;
        this.adWrapper = wrapper;
        this.splashListener = listener;
    }

    @Override
    public void release() {
        // The superclass releases first, then the listener, the container and the wrapper are
        // dropped.
        super.release();
        splashListener = null;
        splashContainer = null;
        releaseAdWrapper();
    }

    public void showAd(){
        // showAd needs both the container and the ad data; otherwise nothing is added.
        if(splashContainer == null){
            return;
        }

        if(adWrapper == null || adWrapper.getAdapterAdInfo() == null){
            return;
        }

        // The content goes in before the button and the logo, so those are added later and drawn
        // above it.
        renderContent();
        addActionButton();
        splashContainer.setSplashAdListener(splashListener);
        // The checker must exist before addExposableView, which starts it on the container.
        exposeChecker = new ADSuyiExposeChecker(this);
        splashContainer.setExposeChecker(exposeChecker);
        addPlatformLogo(R.drawable.adsuyi_admobile_platform_icon, this, 10);
        splashContainer.setSplashSkipListener(new ADSuyiSplashSkipListener() {
            @Override
            public void onAdSkip() {
                if(adWrapper == null){
                    return;
                }
                // A skip sets both marks that the checker and the image load otherwise set one at
                // a time, then tries to report exposure.
                adWrapper.markExposed();
                adWrapper.markRendered();
                notifyExposure();
            }
        });
        addExposableView(this);
    }

    private void addExposableView(View exposableView) {
        if (exposableView != null) {
            // A view can have only one parent, so it is detached from any current one before being
            // added to fill the container.
            ADSuyiViewUtil.removeSelfFromParent(exposableView);
            splashContainer.addView(exposableView, new RelativeLayout.LayoutParams(-1, -1));
            // The check runs on the container, and this view's onExpose receives the result.
            exposeChecker.startExposeCheck(splashContainer);
        }
    }

    /**
     * Adds the logo at the bottom-left of parent, where rules 9 and 12 are ALIGN_PARENT_LEFT and
     * ALIGN_PARENT_BOTTOM, with the same margin in dp on every side.
     */
    public static void addPlatformLogo(int resId, RelativeLayout parent, int margin) {
        if (parent != null) {
            try {
                ImageView logoView = new ImageView(parent.getContext());
                logoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                logoView.setImageResource(resId);
                // Height is 12 dp in pixels and width keeps a 46:18 ratio; at density 3 that gives
                // 36 pixels high and 46 * 36 / 18 = 92 wide.
                int height = (int) (parent.getResources().getDisplayMetrics().density * 12);
                int width = (46 * height) / 18;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                params.addRule(9);
                params.addRule(12);
                params.setMargins(ADSuyiDisplayUtil.dp2px(margin),
                        ADSuyiDisplayUtil.dp2px(margin),
                        ADSuyiDisplayUtil.dp2px(margin),
                        ADSuyiDisplayUtil.dp2px(margin));
                logoView.setLayoutParams(params);
                parent.addView(logoView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void renderContent() {
        // A video duration of 2 selects the native card layout; any other value selects the full
        // image layout.
        if(adWrapper.getAdapterAdInfo().getVideoDuration() == 2) {
            addNativeAd();
        } else {
            addImageAd();
        }
    }

    private void addActionButton() {
        // Inflated with attachToRoot false and then given its own params, so it is attached only
        // by the addView at the end.
        View actionButtonView = ((LayoutInflater)this.getContext().getSystemService("layout_inflater")).inflate(R.layout.adsuyi_admobile_view_splash_action_button, this, false);
        // Wrap content, centered horizontally at the bottom (rules 12 and 14 are
        // ALIGN_PARENT_BOTTOM and CENTER_HORIZONTAL), 32 dp above the edge.
        ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        ((RelativeLayout.LayoutParams)layoutParams).bottomMargin = ADSuyiDisplayUtil.dp2px(32);
        ((RelativeLayout.LayoutParams)layoutParams).addRule(12);
        ((RelativeLayout.LayoutParams)layoutParams).addRule(14);
        actionButtonView.setLayoutParams(layoutParams);
        actionButtonView.setMinimumWidth(ADSuyiDisplayUtil.dp2px(187));
        TextView actionButton = (TextView)actionButtonView.findViewById(R.id.adsuyi_admobile_tv_splash_action_button);
        // TextUtils.isEmpty treats null as empty, so a missing or empty button text falls back to
        // the fixed default label.
        actionButton.setText(TextUtils.isEmpty(getActionButtonContent()) ? "点击跳转至详情页或第三方应用" : getActionButtonContent());
        // Registers the button with the ad data and makes it the view that the click and exposure
        // paths work with.
        setClickView(actionButtonView);
        this.addView(actionButtonView);
    }

    private void addImageAd() {
        AdData adsTemplateData = adWrapper.getAdapterAdInfo();
        if(adsTemplateData == null){
            return;
        }
        View view = ((LayoutInflater)this.getContext().getSystemService("layout_inflater")).inflate(R.layout.adsuyi_admobile_view_splash, this, false);
        ImageView imageView = (ImageView)view.findViewById(R.id.adsuyi_admobile_iv_splash_image);
        // The image is loaded from the value returned by getTitle, and its success callback marks
        // the wrapper as rendered.
        ADSuyiSdk.getInstance().getImageLoader().loadImage(getContext(), adsTemplateData.getTitle(), imageView, imageLoadCallback);
        this.addView(view);
    }

    private void addNativeAd() {
        AdData adsTemplateData = adWrapper.getAdapterAdInfo();
        if(adsTemplateData == null){
            return;
        }
        View nativeView = ((LayoutInflater)this.getContext().getSystemService("layout_inflater")).inflate(R.layout.adsuyi_admobile_view_native_adapter_splash, this, false);
        // For example, on a screen 1080 pixels wide at density 3, 66 dp is 198 px, giving an image
        // 882 wide and 882 * 9 / 16 = 496 high after integer division.
        int imageWidth = this.getContext().getResources().getDisplayMetrics().widthPixels - ADSuyiDisplayUtil.dp2px(66);
        RoundedImageView imageView = (RoundedImageView)nativeView.findViewById(R.id.adsuyi_admobile_iv_splash_image);
        TextView title = (TextView)nativeView.findViewById(R.id.adsuyi_admobile_tv_splash_title);
        TextView desc = (TextView)nativeView.findViewById(R.id.adsuyi_admobile_tv_splash_desc);
        ADSuyiSdk.getInstance().getImageLoader().loadImage(getContext(), adsTemplateData.getTitle(), imageView, imageLoadCallback);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)imageView.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageWidth * 9 / 16;
        imageView.setLayoutParams(layoutParams);
        imageView.setCornerRadius(ADSuyiDisplayUtil.dp2px(8));
        title.setText(adsTemplateData.getVideoUrl());
        desc.setText(adsTemplateData.getLandingUrl());
        // Math.random is below 1, so the index is 0, 1 or 2, and the same index picks both the
        // title color and the background.
        int textColorIndex = (int) (Math.random() * 3 + 0);
        TextView actionButton = (TextView)nativeView.findViewById(R.id.adsuyi_admobile_tv_splash_big_title);
        // textColors holds color resource ids, so resolve them to color values
        actionButton.setTextColor(getResources().getColor(textColors[textColorIndex]));
        this.setBackgroundResource(backgroundResIds[textColorIndex]);
        this.addView(nativeView);
    }

    /**
     * The listener is set before the view is registered with the ad data. On a click the view is
     * unregistered and set as the close view, and the listener is told of an exposure and then the
     * click.
     */
    private void setClickView(View view) {
        view.setOnClickListener(new ADSuyiSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if(adWrapper == null){
                    return;
                }

                if (adWrapper.getAdapterAdInfo() != null) {
                    adWrapper.getAdapterAdInfo().unregisterView(view);
                    adWrapper.getAdapterAdInfo().setCloseView(view);
                }

                if(splashListener != null){
                    splashListener.onAdExpose(adWrapper);
                    splashListener.onAdClick(adWrapper);
                }
            }
        });
        // Assumes adWrapper and its ad data are set, which showAd checks before this is reached.
        adWrapper.getAdapterAdInfo().registerView(view);
    }

    private String getActionButtonContent() {
        // addActionButton calls this twice and checks the text for null or empty before using it.
        return adWrapper.getAdapterAdInfo().getButtonText();
    }

    private ADSuyiImageLoaderCallback imageLoadCallback = new ADSuyiImageLoaderCallback() {
        @Override
        public void onSuccess() {
            super.onSuccess();

            // An image that finishes loading after release finds no wrapper and is ignored.
            if(adWrapper == null){
                return;
            }
            adWrapper.markRendered();
            notifyExposure();
        }

        @Override
        public void onError() {
            super.onError();
        }
    };

    private void notifyExposure(){
        // Nothing is reported until isAdAvailable is true, whichever of the three callers arrives.
        if(adWrapper == null || !adWrapper.isAdAvailable()){
            return;
        }

        if (adWrapper != null && adWrapper.getAdapterAdInfo() != null && getClickView() != null){
            // Once exposure is reported, the action button is unregistered from the ad data.
            adWrapper.getAdapterAdInfo().unregisterView(getClickView());
        }

        if(splashListener != null && adWrapper != null){
            splashListener.onAdExpose(adWrapper);
        }
    }

    private void releaseAdWrapper(){
        if(adWrapper != null){
            adWrapper.release();
            adWrapper = null;
        }
    }

    @Override
    public void onExpose() {
        if(adWrapper == null){
            return;
        }
        adWrapper.markExposed();
        notifyExposure();
    }
}
