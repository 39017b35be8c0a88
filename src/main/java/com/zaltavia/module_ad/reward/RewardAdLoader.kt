/*
 * Loads a Sigmob rewarded video for a placement code and reports its progress to a RewardCallback.
 * showRewardAd calls loadRewardAd, which builds a request from the code, the current user id and
 * empty options. It starts the load and attaches a listener, and that listener shows the ad as
 * soon as it has loaded. Play, preload and load errors all go to onError. Closing after a complete
 * view reports the reward; any other close shows the failure dialog instead.
 */
package com.zaltavia.module_ad.reward

import android.app.Activity
import android.util.Log
import com.sigmob.windad.WindAdError
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest
import com.sigmob.windad.rewardedVideo.WindRewardInfo
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_ad.dialog.AwardFailDialog

object RewardAdLoader {

    private fun loadRewardAd(activity: Activity,code: String, callback: RewardCallback) {
        // The user id from TokenManager is converted with toString and sent with the request, so
        // the SDK can tie the reward to that user.
        val userId = TokenManager.getUseID().toString()
        val options=java.util.HashMap<String, Any>()
        val request = WindRewardAdRequest(code, userId, options)
        val rewardedVideoAd = WindRewardedVideoAd(activity, request)
        rewardedVideoAd.loadAd()
        rewardedVideoAd.setWindRewardedVideoAdListener(object : WindRewardedVideoAdListener {
            /**
             * 播放激励视频出错
             *
             * @param windAdError 错误码
             * @param s           广告位ID
             */
            override fun onVideoAdPlayError(windAdError: WindAdError?, s: String?) {
                Log.e("XXXXXXXXXXXXX",windAdError?.message.toString())
                callback.onError()
            }

            /**
             * 视频预加载失败回调
             *
             * @param s 广告位ID
             */
            override fun onVideoAdPreLoadFail(s: String?) {
                Log.e("XXXXXXXXXXXXX",s.toString())
                callback.onError()
            }

            /**
             * 开始播放激励视频的回调
             *
             * @param s 广告位ID
             */
            override fun onVideoAdPlayStart(s: String?) {
                callback.onPlayStart()
            }

            /**
             * 激励视频关闭的回调，未完整观看时弹出领取失败对话框
             *
             * @param windRewardInfo 存放奖励信息的类
             * @param s              广告位ID
             */
            override fun onVideoAdClosed(windRewardInfo: WindRewardInfo?, s: String?) {
                // Comparing with true treats a null reward info the same as an unfinished view.
                // For example, a null windRewardInfo goes to the else branch and shows the dialog.
                if (windRewardInfo?.isComplete == true){
                    callback.onRewardGranted()
                    callback.onAdClosed()
                }else{
                    // In this branch the callback gets neither onRewardGranted nor onAdClosed, so
                    // a caller sees no close event for an unfinished view.
                    AwardFailDialog.show(activity)
                }

            }

            /**
             * 激励视频播放结束
             *
             * @param s 广告位ID
             */
            override fun onVideoAdPlayEnd(s: String?) {
                callback.onPlayEnd()
            }

            /**
             * 激励视频点击回调
             *
             * @param s 广告位ID
             */
            override fun onVideoAdClicked(s: String?) {

            }

            /**
             * 广告数据加载成功的回调
             *
             * @param s 广告位ID
             */
            override fun onVideoAdLoadSuccess(s: String?) {
                // Plays the ad right after it loads, with empty options, so the caller never needs
                // a separate show step.
                rewardedVideoAd.show(activity,java.util.HashMap());
            }

            /**
             * 广告数据加载失败的回调
             *
             * @param windAdError 错误码
             * @param s           广告位ID
             */
            override fun onVideoAdLoadError(windAdError: WindAdError?, s: String?) {
                Log.e("XXXXXXXXXXXXX",windAdError.toString())
                // All three error paths end in the same onError with no arguments, so the caller
                // cannot tell a load error from a play or preload error.
                callback.onError()
            }

            /**
             * 视频预加载成功回调
             *
             * @param s 广告位ID
             */
            override fun onVideoAdPreLoadSuccess(s: String?) {

            }

        })
    }
    /**
     * Every call builds a new request and a new ad object; the loader keeps no state between
     * calls.
     */
    fun showRewardAd(activity: Activity,code: String, listener: RewardCallback) {
        loadRewardAd(activity,code, listener)
    }

    /**
     * onRewardGranted is called only after a complete view, and it always comes just before
     * onAdClosed.
     */
    interface RewardCallback {
        fun onRewardGranted()
        fun onAdClosed()
        fun onPlayStart()
        fun onPlayEnd()
        fun onError()
    }
}
