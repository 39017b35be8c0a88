package com.yj.zbsdk.listener;

import android.widget.FrameLayout;

/** The host's ad banners on the SDK's screens and dialogs (ZbSdk.cpaApi). */
public interface ActivityStackListener {
    /**
     * The host adds its banner view into the container passed in.
     */
    void showBanner(FrameLayout container);

    void showApplyBanner(FrameLayout container);

    void showSubmitBanner(FrameLayout container);
}
