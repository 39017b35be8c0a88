// A stand-in for the GDT ad SDK's NativeUnifiedADData: one delivered native ad.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

public interface NativeUnifiedADData {
    String getImgUrl();

    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickableViews);

    void destroy();

    String getIconUrl();

    String getDesc();

    NativeUnifiedADAppMiitInfo getAppMiitInfo();

    /** The advertised app's state: {@link #APP_STATUS_NO_INSTALLED} or {@link #APP_STATUS_INSTALLED}. */
    int getAppStatus();

    /** The advertised app's download progress in percent. */
    int getProgress();

    void setNativeAdEventListener(NativeADEventListener listener);

    int APP_STATUS_NO_INSTALLED = 0;
    int APP_STATUS_INSTALLED = 1;
}
