/*
 * Video ad data for reward and full-screen ads that takes a RewardAdCallback and can show itself
 * in a Context.
 */
package zalverio.library.contract.data;

import zalverio.library.contract.callback.RewardAdCallback;

import android.content.Context;

/**
 * 激励/全屏视频广告数据
 */
public interface RewardAdData extends NativeVideoAdData {

    /** 设置激励类回调 */
    void setRewardCallback(RewardAdCallback callback);

    void onRewardComplete();

    void showAd(Context context);
}
