/*
 * Turns on the WebView settings that landing pages rely on; a null view is ignored.
 */
package zalverio.library.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewUtils {

    /** Settings a landing page needs: scripts, storage, wide viewport. */
    public static void setup(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Together with overview mode, this lays a page out at its own width and scales it to fit
        // the view.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
