/*
 * Loads ads through the API that AdProviderFactory creates, against the ad server of LocalBackend,
 * and checks what reaches AdLoadCallback and which tracking hits the server counts. The server is
 * started once for the class and its base URL kept; each test first initialises SdkCore and the
 * request params again. load() blocks on Backend.waitFor until either callback has fired, idling
 * the main looper so callbacks posted there run.
 */
package zalverio.library;

import android.os.Looper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import localserver.LocalBackend;
import zalverio.library.config.AdRequestParams;
import zalverio.library.config.TrackingUrlSender;
import zalverio.library.contract.AdSdkApi;
import zalverio.library.contract.callback.AdLoadCallback;
import zalverio.library.contract.data.AdData;
import zalverio.library.core.SdkCore;
import zalverio.library.provider.AdProviderFactory;

import static com.zaltavia.testsupport.Backend.adReport;
import static com.zaltavia.testsupport.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The ad SDK against the local backend's ad server. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkApiTest {
    /**
     * Paths are appended to it directly, as in base + "ad/img/...".
     */
    private static String base;

    /**
     * Either callback sets done; a success leaves error null and a failure leaves ad null.
     */
    static class Result implements AdLoadCallback {
        AdData ad;
        String error;
        boolean done;

        @Override
        public void onSuccess(AdData adData) {
            ad = adData;
            done = true;
        }

        @Override
        public void onFailed(String e) {
            error = e;
            done = true;
        }
    }

    @BeforeClass
    public static void server() throws Exception {
        base = LocalBackend.start();
    }

    @Before
    public void init() {
        SdkCore.getInstance().init(RuntimeEnvironment.getApplication(), false, 0);
        AdRequestParams.getInstance().init("app1", "key1", "ch1");
    }

    private Result load(String type, String position) {
        final Result result = new Result();
        AdSdkApi api = AdProviderFactory.getInstance().createSdkApi();
        api.setAdSize(640, 100);
        api.loadAdWithParams(true, false, type, position, "user9", result);
        waitFor(() -> result.done);
        return result;
    }

    @Test
    public void theFlowAdOfThePositionIsLoadedFromTheAdServer() {
        Result result = load(AdSdkApi.TYPE_INFORMATION, "native-37");

        assertNull(result.error);
        // The adapter reads the title through getVideoUrl() and the image through getTitle().
        assertEquals("热茶一杯", result.ad.getVideoUrl());
        // The image URL is served by the same local server.
        assertEquals(base + "ad/img/2E7D32.png", result.ad.getTitle());
    }

    @Test
    public void aPositionWithoutAdsOrAnUnknownTypeFails() {
        // An empty position and an unknown type fail with different messages.
        assertEquals("Nimbus广告数据为空", load(AdSdkApi.TYPE_BANNER, "no-such-position").error);
        assertEquals("Nimbus广告类型有误", load("VIDEO", "native-37").error);
    }

    @Test
    public void trackingUrlsAreCleanedAndPlayTimeOnesSkipped() throws Exception {
        TrackingUrlSender.getInstance().sendTrackingUrls(Arrays.asList(
                base + "ad/track?adid=t1&event=[ex pose]", base + "ad/track?adid=t1&event=play&t={play_time}"), true);
        waitFor(() -> adReport("t1").length() > 0);
        // After the first hit is counted, the 200 ms pause and the looper idle give any later
        // request time to arrive, so a missing "play" key means it was never sent.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the first URL is counted, once, under its event with the space removed.
        assertEquals("{\"[expose]\":1}", adReport("t1").toString());
    }
}
