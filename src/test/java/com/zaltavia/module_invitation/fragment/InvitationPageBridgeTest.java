package com.zaltavia.module_invitation.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltavia.frame.api.RetrofitManager;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.module_invitation.R;
import com.zaltavia.module_invitation.bridge.InvitationJsBridge;
import com.zaltavia.module_login.api.LoginApi;
import com.zaltavia.module_login.req.LoginReq;
import com.zaltavia.utils.Utils;
import com.zaltavia.utils.coder.MD5Coder;
import com.zaltavia.view.webview.X5WebView;

import java.lang.reflect.Method;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import localserver.LocalBackend;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import static org.robolectric.Shadows.shadowOf;

/**
 * The invitation page, served by the local server, reaches the fragment's bridge under
 * "jrcpsecret": every bridge call in its script is one the bridge exposes, the token it asks for
 * loads the user's invitation data, and copying puts the invite text on the clipboard.
 */
@RunWith(RobolectricTestRunner.class)
public class InvitationPageBridgeTest {

    @Test
    public void pageScriptCallsTheBridgeItIsGiven() throws Exception {
        String backend = LocalBackend.start();
        Utils.init(RuntimeEnvironment.getApplication());
        String params = RetrofitManager.getInstance().getParams(new LoginReq("invite-test-device", "robolectric", "", "小周", "", 1));
        String sign = MD5Coder.encode(params + params.length());
        String token = RetrofitManager.getInstance().getmRetrofit().create(LoginApi.class)
                .login(sign, RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params))
                .blockingFirst().data.getBusData().getToken();
        TokenManager.saveToken(token);

        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        InvitationNewFragment fragment = InvitationNewFragment.newInstance();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        X5WebView x5 = fragment.requireView().findViewById(R.id.webView);
        ShadowWebView web = shadowOf((WebView) x5.getView());

        assertEquals(backend + "invite", web.getLastLoadedUrl());
        Object bridge = web.getJavascriptInterface("jrcpsecret");
        assertTrue(bridge instanceof InvitationJsBridge);

        OkHttpClient http = new OkHttpClient();
        String page = http.newCall(new Request.Builder().url(web.getLastLoadedUrl()).build()).execute().body().string();
        Set<String> calls = new LinkedHashSet<>();
        Matcher m = Pattern.compile("jrcpsecret\\.(\\w+)\\(").matcher(page);
        while (m.find()) calls.add(m.group(1));
        assertEquals(2, calls.size());
        for (String name : calls) {
            Method method = null;
            for (Method candidate : bridge.getClass().getMethods()) if (candidate.getName().equals(name)) method = candidate;
            assertTrue(name, method != null && method.isAnnotationPresent(JavascriptInterface.class));
        }
        assertTrue(page.contains("function initInvite()"));

        // What the page's script does: ask the bridge for the token, load the data with it, copy the code.
        String pageToken = (String) bridge.getClass().getMethod("getToken").invoke(bridge);
        JsonObject data = JsonParser.parseString(http.newCall(new Request.Builder()
                .url(backend + "invite/data?token=" + pageToken).build()).execute().body().string()).getAsJsonObject();
        String code = data.getAsJsonObject("data").getAsJsonObject("busData").get("my_code").getAsString();
        bridge.getClass().getMethod("copyCode", String.class).invoke(bridge, "yqm" + code);
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("yqm" + code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Coming back to the page asks its script to reload the invitation.
        controller.pause().resume();
        assertEquals("javascript:initInvite()", web.getLastLoadedUrl());
    }
}
