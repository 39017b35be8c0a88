/*
 * Lets a reward ad hand over its RewardAdData and receive exposure, click, close, video
 * completion, error, skip and reward events.
 */
package zalverio.library.contract.callback;

import zalverio.library.contract.data.RewardAdData;

public interface RewardAdCallback {

    /** 获取激励广告数据 */
    RewardAdData getAdmNativeRewardAd();

    /** 广告曝光 */
    void onAdExposure();

    /** 广告点击 */
    void onAdClick();

    /** 广告关闭 */
    void onAdClose();

    /** 视频播放完成 */
    void onVideoCompleted();

    /** 视频错误 */
    void onVideoError();

    /** 视频被跳过 */
    void onVideoSkip();

    /** 获得奖励 */
    void onAdReward();
}
