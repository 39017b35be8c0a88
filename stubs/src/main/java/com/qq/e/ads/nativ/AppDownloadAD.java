// A stand-in for one GDT app-download native ad (the SDK's own NativeUnifiedADData implementation is
// internal). The ad network can't be had, so no loader delivers it; a caller builds it with the
// advertised app's name and package. Its app status is read from the device's package manager: the
// app counts as installed once the package is there. Binding it shows it (exposed), and a tap on a
// clickable view reports a click, with the status read afresh first. Nothing is downloaded.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

public class AppDownloadAD implements NativeUnifiedADData {
    private final String appName;
    private final String packageName;
    private final String iconUrl;
    private final String desc;
    private Context context;
    private NativeADEventListener listener;
    private int lastStatus = APP_STATUS_NO_INSTALLED;

    public AppDownloadAD(String appName, String packageName, String iconUrl, String desc) {
        this.appName = appName;
        this.packageName = packageName;
        this.iconUrl = iconUrl;
        this.desc = desc;
    }

    @Override
    public String getImgUrl() {
        return iconUrl;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public NativeUnifiedADAppMiitInfo getAppMiitInfo() {
        return new NativeUnifiedADAppMiitInfo(appName);
    }

    @Override
    public int getAppStatus() {
        if (context == null) return APP_STATUS_NO_INSTALLED;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return APP_STATUS_INSTALLED;
        } catch (PackageManager.NameNotFoundException e) {
            return APP_STATUS_NO_INSTALLED;
        }
    }

    @Override
    public int getProgress() {
        return getAppStatus() == APP_STATUS_INSTALLED ? 100 : 0;
    }

    @Override
    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickableViews) {
        this.context = context;
        lastStatus = getAppStatus();
        for (View v : clickableViews) {
            v.setOnClickListener(view -> click());
        }
        container.post(() -> {
            if (listener != null) listener.onADExposed();
        });
    }

    private void click() {
        int status = getAppStatus();
        if (status != lastStatus) {
            lastStatus = status;
            if (listener != null) listener.onADStatusChanged();
        }
        if (listener != null) listener.onADClicked();
    }

    @Override
    public void destroy() {
        listener = null;
        context = null;
    }
}
