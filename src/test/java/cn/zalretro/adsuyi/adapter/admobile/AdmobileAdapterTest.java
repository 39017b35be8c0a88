/*
 * Runs a native express ad end to end against a local backend under Robolectric. The SDK is set up
 * with an app id and an ad is loaded into a listener. Its view is then rendered in an activity's
 * layout, and the backend's exposure count must rise by exactly one.
 */
package cn.zalretro.adsuyi.adapter.admobile;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.zalretro.adsuyi.ADSuyiSdk;
import cn.zalretro.adsuyi.ad.ADSuyiNativeAd;
import cn.zalretro.adsuyi.ad.data.ADSuyiNativeAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiNativeExpressAdInfo;
import cn.zalretro.adsuyi.ad.entity.ADSuyiAdSize;
import cn.zalretro.adsuyi.ad.entity.ADSuyiExtraParams;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeAdListener;
import cn.zalretro.adsuyi.config.ADSuyiInitConfig;
import localserver.LocalBackend;

import static com.zaltavia.testsupport.Backend.adReport;
import static com.zaltavia.testsupport.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdmobileAdapterTest {
    private Activity activity;
    private FrameLayout container;

    @BeforeClass
    public static void server() throws Exception {
        // Started once for the class, before any setUp, so every test finds the backend running.
        LocalBackend.start();
    }

    @Before
    public void setUp() {
        // Runs before each test, so each one starts with the SDK set up and a fresh activity whose
        // content is an empty FrameLayout.
        ADSuyiSdk.getInstance().init(RuntimeEnvironment.getApplication(),
                new ADSuyiInitConfig.Builder().appId("app1").build());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    /**
     * Records what the SDK reports; only receipts, the exposure count and the failure are kept.
     */
    static class NativeListener implements ADSuyiNativeAdListener {
        final List<ADSuyiNativeAdInfo> received = new ArrayList<>();
        int exposed;
        ADSuyiError error;

        @Override
        public void onAdReceive(List<ADSuyiNativeAdInfo> adInfos) {
            received.addAll(adInfos);
        }

        @Override
        public void onAdExpose(ADSuyiNativeAdInfo adInfo) {
            exposed++;
        }

        @Override
        public void onAdClick(ADSuyiNativeAdInfo adInfo) {
        }

        @Override
        public void onAdClose(ADSuyiNativeAdInfo adInfo) {
        }

        @Override
        public void onRenderFailed(ADSuyiNativeAdInfo adInfo, ADSuyiError error) {
        }

        @Override
        public void onAdFailed(ADSuyiError error) {
            this.error = error;
        }
    }

    @Test
    public void nativeExpressAdIsLoadedShownAndItsExposureSentOnce() throws Exception {
        // The backend's count before this test, so exposures from earlier tests don't affect the
        // check.
        int exposed = adReport("m37").optInt("expose");
        final NativeListener listener = new NativeListener();
        ADSuyiNativeAd nativeAd = new ADSuyiNativeAd(activity);
        nativeAd.setLocalExtraParams(new ADSuyiExtraParams.Builder().adSize(new ADSuyiAdSize(600, 0)).build());
        nativeAd.setListener(listener);
        nativeAd.loadAd("native-37");
        // Ends on failure as well as on success, so an error reaches the asserts below.
        waitFor(() -> !listener.received.isEmpty() || listener.error != null);

        assertEquals(1, listener.received.size());
        ADSuyiNativeExpressAdInfo info = (ADSuyiNativeExpressAdInfo) listener.received.get(0);
        assertTrue(info.isNativeExpress());
        // The ad view is in the container before render is called on it.
        container.addView(info.getNativeExpressAdView(container));
        info.render(container);
        // Waits for both the listener's callback and the backend to see a new exposure.
        waitFor(() -> listener.exposed > 0 && adReport("m37").optInt("expose") > exposed);
        // The pause and the drained main looper give any second exposure report time to arrive, so
        // the equality below catches a duplicate report, not just a missing one.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(exposed + 1, adReport("m37").optInt("expose"));
    }
}
