// A stand-in for Tencent X5's WebViewClient (com.tencent.smtt.sdk), which is not served: the page
// callbacks, fed by Android's WebViewClient inside the stand-in WebView.
package com.tencent.smtt.sdk;

public class WebViewClient {
    public void onPageFinished(WebView view, String url) {
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
