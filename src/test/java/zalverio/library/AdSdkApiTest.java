package zalverio.library;

import android.net.Uri;
import android.util.Base64;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.Callable;

import zalverio.library.config.AdRequestParams;
import zalverio.library.config.TrackingUrlSender;
import zalverio.library.contract.AdSdkApi;
import zalverio.library.contract.callback.AdLoadCallback;
import zalverio.library.contract.data.AdData;
import zalverio.library.core.SdkCore;
import zalverio.library.crypto.SignUtils;
import zalverio.library.provider.AdProviderFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdSdkApiTest {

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
        AdServerRule.start();
    }

    @Before
    public void init() {
        AdServerRule.requests.clear();
        SdkCore.getInstance().init(RuntimeEnvironment.getApplication(), false, 0);
        AdRequestParams.getInstance().init("app1", "key1", "ch1");
    }

    private Result load(String type) throws Exception {
        final Result result = new Result();
        AdSdkApi api = AdProviderFactory.getInstance().createSdkApi();
        api.setAdSize(640, 100);
        api.loadAdWithParams(true, false, type, "pos7", "user9", result);
        AdServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.done;
            }
        });
        return result;
    }

    @Test
    public void flowAdIsLoadedFromTheSspServerWithASignedRequest() throws Exception {
        AdServerRule.bodies.put("/ad/reward/flow", "{\"code\":0,\"data\":[{\"adid\":\"a1\",\"title\":\"Tea\","
                + "\"desc\":\"Hot tea\",\"image\":\"http://img/1.png\",\"landing\":\"http://land\"}]}");
        Result result = load(AdSdkApi.TYPE_INFORMATION);

        assertNull(result.error);
        // The adapter reads the title through getVideoUrl() and the image through getTitle().
        assertEquals("Tea", result.ad.getVideoUrl());
        assertEquals("http://img/1.png", result.ad.getTitle());
        Uri sent = Uri.parse(AdServerRule.requestsTo("/ad/reward/flow").get(0));
        assertEquals("2", sent.getQueryParameter("v"));
        JSONObject params = new JSONObject(new String(Base64.decode(sent.getQueryParameter("json"), Base64.NO_WRAP), "UTF-8"));
        assertEquals("pos7", params.getString("posid"));
        assertEquals("user9", params.getString("uniqueid"));
        assertEquals("640", params.getString("adwidth"));
        assertEquals(SignUtils.sign(params.getString("ts") + "key1"), params.getString("sign"));
    }

    @Test
    public void adWithoutAnyMaterialOrUnknownTypeFails() throws Exception {
        AdServerRule.bodies.put("/ad/reward/banner", "{\"code\":0,\"data\":[{\"adid\":\"a2\"}]}");
        Result empty = load(AdSdkApi.TYPE_BANNER);
        assertNull(empty.ad);
        assertTrue(empty.error.startsWith("无效的广告数据"));

        Result unknown = load("VIDEO");
        assertEquals("Nimbus广告类型有误", unknown.error);
    }

    @Test
    public void trackingUrlsAreCleanedAndPlayTimeOnesSkipped() throws Exception {
        TrackingUrlSender.getInstance().sendTrackingUrls(Arrays.asList(
                AdServerRule.base + "/track?x=[1 2]", AdServerRule.base + "/track?t={play_time}"), true);
        AdServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !AdServerRule.requestsTo("/track").isEmpty();
            }
        });
        Thread.sleep(200);
        assertEquals(Arrays.asList("/track?x=%5b12%5d"), AdServerRule.requestsTo("/track"));
    }
}
