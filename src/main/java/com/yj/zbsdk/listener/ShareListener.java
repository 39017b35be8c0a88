package com.yj.zbsdk.listener;

/** The host's share action, which earns the VIP trial (ZbSdk.adApi). */
public interface ShareListener {
    /**
     * Returns nothing; the host does the sharing itself.
     */
    void onShare();
}
