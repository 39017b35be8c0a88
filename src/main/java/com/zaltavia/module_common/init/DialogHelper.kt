package com.zaltavia.module_common.init

/**
 * The home pages' quick-reward step (tile jump 58): the reward is claimed with a fresh award token,
 * which the page requests itself (DialogListener.onRequestToken); onShowCoin lets the page show an
 * amount it was given. The reward video that would come first is an ad service, which this build
 * has only as plain stand-ins, so the step goes straight to the claim.
 */
object DialogHelper {

    interface DialogListener {
        fun onRequestToken()

        fun onShowCoin(i: Int)
    }

    @JvmStatic
    fun request(type: Int, listener: DialogListener) {
        listener.onRequestToken()
    }
}
