package zalverio.library.contract.callback;

import zalverio.library.contract.data.NativeAdData;

/**
 * 广告交互事件回调
 */
public interface AdInteractionCallback {

    /** 广告曝光 */
    void onAdShow(NativeAdData adData);

    /** 广告被点击 */
    void onAdClick(NativeAdData adData);

    /** 广告被关闭 */
    void onAdClose(NativeAdData adData);
}
