// A stand-in for Tencent X5's WebSettings (com.tencent.smtt.sdk), which is not served: forwards to
// Android's WebSettings. Android's WebView has no app cache any more (API 33), so the three storage
// paths (app cache, database, geolocation) are accepted and have no effect.
package com.tencent.smtt.sdk;

public class WebSettings {
    private final android.webkit.WebSettings settings;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public void setJavaScriptEnabled(boolean enabled) {
        settings.setJavaScriptEnabled(enabled);
    }

    public void setDomStorageEnabled(boolean enabled) {
        settings.setDomStorageEnabled(enabled);
    }

    public void setAppCachePath(String path) {
    }

    public void setDatabasePath(String path) {
    }

    public void setGeolocationDatabasePath(String path) {
    }
}
