package zalverio.library.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import zalverio.library.landpage.LandingPageTracker;
import zalverio.library.manager.AdSdkManager;

/**
 * An ad's landing page in a WebView; page starts, finishes and the close are reported through
 * LandingPageTracker.
 */
public class AdDetailActivity extends Activity {
    public static final String EXTRA_URL = "zalverio_ad_url";
    public static final String EXTRA_AD_ID = "zalverio_ad_id";

    private LandingPageTracker tracker;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tracker = new LandingPageTracker(getIntent().getStringExtra(EXTRA_AD_ID));
        webView = new WebView(this);
        AdSdkManager.getInstance().prepareWebView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                tracker.onPageStarted(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                tracker.onPageFinished(url);
            }
        });
        setContentView(webView);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        tracker.reportClose();
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
