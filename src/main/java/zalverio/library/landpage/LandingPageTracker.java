/*
 * Reports a landing page's navigation to the landpage endpoint on the tracking host through
 * TrackingUrlSender's pooled client. The caller feeds onPageStarted and onPageFinished: the first
 * start after construction or after a finish becomes sourceUrl, each start sends a load report,
 * and each finish records currentUrl, sends a finish report and increments jumpCount. reportClose
 * sends a close report for the last finished URL. Each report carries machine id, channel plus ad
 * id and the jump count, and is skipped when the pooled client is null or the needed URL is empty.
 */
package zalverio.library.landpage;

import zalverio.library.config.AdRequestParams;
import zalverio.library.config.TrackingUrlSender;
import zalverio.library.urls.AdUrls;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class LandingPageTracker {
    private final String channel;
    private final String machineId;
    private final String adId;
    private String currentUrl;
    /**
     * Starts at 1 and rises by one per finished page; load and close reports carry the current
     * value.
     */
    private int jumpCount;
    private boolean firstLoad;
    private String sourceUrl;

    public LandingPageTracker(String adId) {
        this.jumpCount = 1;
        this.firstLoad = true;
        this.channel = AdRequestParams.getInstance().getAppId();
        this.machineId = AdRequestParams.getInstance().getMachineId();
        this.adId = adId;
    }

    private void reportLoad(String url) {
        if (TrackingUrlSender.getInstance().getPooledClient() == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Map<String, String> params = this.buildParams("load", url);
        // Sent through delete, which the pooled client issues as a GET with these params.
        TrackingUrlSender.getInstance().getPooledClient().delete
                (AdUrls.trackingHost + "/ad/landpage/api.php", params, null);
    }

    private Map<String, String> buildParams(String method, String url) {
        Map<String, String> map = new HashMap<>();
        map.put("method", method);
        map.put("url", url);
        map.put("machine", this.machineId);
        // App id and ad id joined with no separator: "app" and "42" give "app42".
        map.put("channel", this.channel + this.adId);
        map.put("jump", "" + this.jumpCount);
        return map;
    }

    private void reportFinish() {
        if (TrackingUrlSender.getInstance().getPooledClient() == null) {
            return;
        }
        // No report without a source URL, or when the finished page is empty or about:blank.
        if (TextUtils.isEmpty(this.sourceUrl) || TextUtils.isEmpty(this.currentUrl) || "about:blank".equalsIgnoreCase(this.currentUrl)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("sourceurl", this.sourceUrl);
        map.put("currenturl", this.currentUrl);
        map.put("machine", this.machineId);
        map.put("channel", this.channel + this.adId);
        map.put("jump", "" + this.jumpCount);
        // Sent through patch, which issues a POST; the method goes in the query string here
        // instead of the params.
        TrackingUrlSender.getInstance().getPooledClient().patch(AdUrls.trackingHost + "/ad/landpage/api.php?method=finish", map, null);
    }

    public void reportClose() {
        if (TrackingUrlSender.getInstance().getPooledClient() == null) {
            return;
        }
        if (TextUtils.isEmpty(this.currentUrl)) {
            return;
        }
        Map<String, String> params = this.buildParams("close", this.currentUrl);
        TrackingUrlSender.getInstance().getPooledClient().delete
                (AdUrls.trackingHost + "/ad/landpage/api.php", params, null);
    }

    public void onPageStarted(String url) {
        if (this.firstLoad) {
            this.firstLoad = false;
            this.sourceUrl = url;
        }
        this.reportLoad(url);
    }

    public void onPageFinished(String url) {
        // Rearms firstLoad so the next start sets a new sourceUrl; jumpCount rises after the
        // report, so the first finish is sent with jump=1.
        this.firstLoad = true;
        this.currentUrl = url;
        this.reportFinish();
        ++this.jumpCount;
    }
}
