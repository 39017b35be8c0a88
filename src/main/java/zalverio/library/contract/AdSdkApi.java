/*
 * Declares the ad loading API: setters that store request options, load calls that name one of the
 * TYPE_ constants and get the outcome through AdLoadCallback, and destroy to end requests.
 */
package zalverio.library.contract;

import zalverio.library.contract.callback.AdLoadCallback;

public interface AdSdkApi {

    /**
     * AdSdkApiImpl accepts only these type strings and reports any other value through onFailed.
     */
    String TYPE_STARTUP = "STARTUP";
    String TYPE_BANNER = "BANNER";
    String TYPE_INFORMATION = "INFORMATION";
    String TYPE_REWARD_VIDEO = "REWARD_VIDEO";
    String TYPE_FULL_SCREEN_VIDEO = "FULL_SCREEN_VIDEO";
    String TYPE_INNER_NOTICE = "INNER_NOTICE";
    String TYPE_DRAW_VIDEO = "DRAW_VIDEO";

    void setMaxCount(int count);

    void setAdSize(int width, int height);

    void setCacheEnabled(boolean enabled);

    void setSkipAllowed(boolean allowed);

    void loadAd(boolean isSspAd, String adType, AdLoadCallback callback);

    void loadAdWithParams(boolean isSspAd, boolean isAdLoad, String adType,
                          String placeId, String userId, AdLoadCallback callback);

    /**
     * 释放请求资源与网络请求
     */
    void destroy();
}
