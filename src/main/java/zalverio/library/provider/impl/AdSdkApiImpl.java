/*
 * Holds request options set through the setters and turns each load into one
 * AdRequestHandler.requestAd call. loadAd is loadAdWithParams with isAdLoad false and no place or
 * user ID. The ad type is checked against the seven constants, mapped to a URL by AdUrlResolver
 * and to video, full-screen and draw flags. destroy cancels and drops the handler, so later loads
 * fail at once.
 */
package zalverio.library.provider.impl;

import zalverio.library.contract.AdSdkApi;
import zalverio.library.contract.callback.AdLoadCallback;

/**
 * sdk api 实现
 */
public class AdSdkApiImpl implements AdSdkApi {

    private AdRequestHandler requestHandler = new AdRequestHandler();
    private boolean cacheEnabled;
    private boolean skipAllowed;
    /**
     * Stays 0 until setMaxCount is called and is passed to the handler and parser unchanged.
     */
    private int maxCount;
    /**
     * Width and height start at 0, and the handler sends a size only when both are positive.
     */
    private int adWidth;
    private int adHeight;

    @Override
    public void setAdSize(int width, int height) {
        this.adWidth = width;
        this.adHeight = height;
    }

    @Override
    public void setCacheEnabled(boolean enabled) {
        this.cacheEnabled = enabled;
    }

    @Override
    public void setSkipAllowed(boolean allowed) {
        this.skipAllowed = allowed;
    }

    @Override
    public void setMaxCount(int count) {
        this.maxCount = count;
    }

    @Override
    public void loadAd(boolean isSspAd, String adType, AdLoadCallback callback) {
        loadAdWithParams(isSspAd, false, adType, null, null, callback);
    }

    @Override
    public void loadAdWithParams(boolean isSspAd, boolean isAdLoad, String adType,
                                 String placeId, String userId, AdLoadCallback callback) {
        if (!TYPE_STARTUP.equals(adType) && !TYPE_BANNER.equals(adType)
                && !TYPE_INFORMATION.equals(adType) && !TYPE_REWARD_VIDEO.equals(adType)
                && !TYPE_FULL_SCREEN_VIDEO.equals(adType) && !TYPE_INNER_NOTICE.equals(adType)
                && !TYPE_DRAW_VIDEO.equals(adType)) {
            notifyFailed(callback, "Nimbus广告类型有误");
            return;
        }

        // Null only after destroy, so loads on a destroyed object fail here.
        if (requestHandler == null) {
            notifyFailed(callback, "Nimbus广告加载器初始化失败");
            return;
        }

        String url = AdUrlResolver.resolveUrl(isSspAd, isAdLoad, adType);
        // REWARD_VIDEO and FULL_SCREEN_VIDEO count as video; FULL_SCREEN_VIDEO sets isVideo and
        // isFullScreen, and DRAW_VIDEO sets only isDraw.
        boolean isVideo = TYPE_REWARD_VIDEO.equals(adType) || TYPE_FULL_SCREEN_VIDEO.equals(adType);
        boolean isFullScreen = TYPE_FULL_SCREEN_VIDEO.equals(adType);
        boolean isDraw = TYPE_DRAW_VIDEO.equals(adType);
        // cacheEnabled fills the isPortrait position, so it decides orientation=1 and is what the
        // parser receives as isPortrait.
        requestHandler.requestAd(url, isVideo, isFullScreen, isDraw, cacheEnabled,
                adWidth, adHeight, maxCount, placeId, userId, callback, skipAllowed);
    }

    @Override
    public void destroy() {
        if (requestHandler != null) {
            requestHandler.cancel();
            requestHandler = null;
        }
    }

    private void notifyFailed(AdLoadCallback callback, String message) {
        if (callback != null) {
            callback.onFailed(message);
        }
    }
}
