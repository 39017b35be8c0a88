/*
 * Drives a minimal BaseActivity subclass under Robolectric and checks three things: the subclass's
 * own layout is inflated inside the base root, a false isToolbarVisible leaves the toolbar root
 * GONE, and an activity result comes back to listeners registered under DataKey.ACTIVITY_RESULT as
 * an ActivityResultEvent carrying the request and result codes.
 */
package com.yj.zbsdk.core.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.yj.zbsdk.R;
import com.yj.zbsdk.core.event.model.ActivityResultEvent;
import com.yj.zbsdk.core.lifecycle.DataKey;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The base of the SDK's screens: root layout with toolbar, the screen's own layout, results. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Smallest concrete screen: its layout contains the view with id tv that the test looks up to
     * prove the layout was attached, and it hides the toolbar.
     */
    public static class HostActivity extends BaseActivity {
        @Override
        public int getLayoutId() {
            return R.layout.zb_aso_layout_flaoting_window;
        }

        @Override
        public boolean isToolbarVisible() {
            return false;
        }

        @Override
        protected void initViews() {
        }
    }

    @Test
    public void screenLayoutGoesUnderTheRootAndResultsReachListeners() {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        HostActivity activity = controller.get();
        assertNotNull(activity.findViewById(R.id.tv));
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar_root).getVisibility());

        List<String> results = new ArrayList<>();
        activity.addListener(DataKey.ACTIVITY_RESULT,
                (ActivityResultEvent e) -> results.add(e.getRequestCode() + "/" + e.getResultCode()));
        Intent overlaySettings = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
        // The request code 9527 must come back unchanged in the event; the listener formats each
        // event as request/result, so RESULT_OK (-1) gives the single entry 9527/-1.
        activity.startActivityForResult(overlaySettings, 9527);
        shadowOf(activity).receiveResult(overlaySettings, Activity.RESULT_OK, null);

        assertEquals(List.of("9527/" + Activity.RESULT_OK), results);
        controller.pause().stop().destroy();
    }
}
