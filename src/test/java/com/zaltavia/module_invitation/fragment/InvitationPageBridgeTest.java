package com.zaltavia.module_invitation.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.zaltavia.module_invitation.R;
import com.zaltavia.module_invitation.bridge.InvitationJsBridge;
import com.zaltavia.testsupport.Backend;
import com.zaltavia.view.webview.X5WebView;

import localserver.LocalBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import static org.robolectric.Shadows.shadowOf;

/**
 * The invitation fragment loads the backend's invitation page, gives it the bridge under
 * "jrcpsecret", and asks the page's script to reload the invitation when it comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class InvitationPageBridgeTest {

    @Test
    public void thePageGetsTheBridgeAndReloadsOnResume() throws Exception {
        // The sign-in comes before the fragment is created, so the page it loads is opened by a
        // signed-in user.
        Backend.signIn("invite-test-device", "小周");

        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        InvitationNewFragment fragment = InvitationNewFragment.newInstance();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        X5WebView x5 = fragment.requireView().findViewById(R.id.webView);
        // X5WebView wraps a platform WebView; casting its view lets Robolectric's shadow report
        // the loaded URLs and the registered script interfaces.
        ShadowWebView web = shadowOf((WebView) x5.getView());

        // start() is used here for its return value, the backend's base address, with the page's
        // "invite" path appended.
        assertEquals(LocalBackend.start() + "invite", web.getLastLoadedUrl());
        assertTrue(web.getJavascriptInterface("jrcpsecret") instanceof InvitationJsBridge);

        // Coming back to the page asks its script to reload the invitation.
        controller.pause().resume();
        // Only the last load is checked, so the reload call must be the most recent URL after the
        // resume.
        assertEquals("javascript:initInvite()", web.getLastLoadedUrl());
    }
}
