/*
 * Gives a verification entry point that takes an activity, a code and a VerifyListener. Its
 * listener has the same five lifecycle callbacks as the reward ad callback.
 */
package com.zaltavia.module_ad.verify

import android.app.Activity

object CodeVerifier {
    /**
     * 开始验证流程
     * @param activity 上下文
     * @param listener 验证回调接口
     */
    fun verify(activity: Activity, code: String, listener: VerifyListener) {
        // verify passes its arguments unchanged to startVerify and adds no checks of its own.
        startVerify(activity, code, listener)

    }

    private fun startVerify(activity: Activity, code: String, listener: VerifyListener) {
    }


    /**
     * 验证监听器接口
     */
    interface VerifyListener {
        /**
         * 当奖励被授予时调用
         */
        fun onRewardGranted()

        /**
         * 当广告关闭时调用
         */
        fun onAdClosed()

        /**
         * 当广告播放开始时调用
         */
        fun onPlayStart()

        /**
         * 当广告播放结束时调用
         */
        fun onPlayEnd()

        /**
         * 当广告播放出错时调用
         */
        fun onError()


    }
}
