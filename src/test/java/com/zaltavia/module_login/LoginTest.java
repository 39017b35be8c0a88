/*
 * Drives the login screen's WeChat button against the local backend. A first tap with the
 * agreement box unticked is refused with a toast and leaves no token and no started activity.
 * After the box is ticked, a second tap signs in, stores the token and nickname, starts
 * MainActivity and finishes the login screen. It also passes the device's OAID to the task SDK.
 */
package com.zaltavia.module_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import com.yj.zbsdk.core.manager.SdkConfig;
import com.zaltavia.core.main.App;
import com.zaltavia.core.main.MainActivity;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.module_login.activivty.LoginActivity1;
import com.zaltavia.testsupport.Backend;
import com.zaltavia.testsupport.ShadowClassUtils;
import com.zaltavia.utils.DeviceIdUtils;
import com.zaltavia.utils.sp.SPUtils;
import java.time.Duration;
import localserver.LocalBackend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

  @Test public void wechatLoginWaitsForTheAgreementThenStoresTheTokensAndOpensTheMainScreen() throws Exception {
    LocalBackend.start();
    // This property supplies the openid that the sign-in flow uses, and the final assertion
    // expects the same value back as the stored nickname.
    System.setProperty("umeng.wechat.openid", "login-test-wechat");
    SPUtils.getInstance().put("privacy_yes", 1L);
    App.startSdks();
    ShadowClassUtils.reset();
    LoginActivity1 login = Robolectric.buildActivity(LoginActivity1.class).setup().get();

    login.findViewById(R.id.iv_login_btn).performClick();
    // Advancing the main looper by two seconds lets any posted or delayed work from the refused
    // click run first. The empty token and the missing started activity are therefore checked
    // after that work, not before it.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertEquals("请先勾选及同意《用户及隐私协议》", ShadowToast.getTextOfLatestToast());
    assertTrue(TokenManager.getToken().isEmpty());
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

    ((CheckBox) login.findViewById(R.id.cb)).setChecked(true);
    login.findViewById(R.id.iv_login_btn).performClick();
    // A one-slot array lets the lambda pass the started intent back out, because a lambda cannot
    // assign a local variable.
    Intent[] main = new Intent[1];
    Backend.waitFor(() -> {
      // Each poll advances the main looper by 200 ms, so the sign-in's posted callbacks can run
      // before the started-activity queue is read.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
      main[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      return main[0] != null;
    });
    assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());
    assertFalse(TokenManager.getToken().isEmpty());
    assertEquals("login-test-wechat", TokenManager.getNickname());
    assertTrue(login.isFinishing());
    // The task SDK got the device's OAID with the user info (its ASO tasks need one).
    assertFalse(SdkConfig.getInstance().getOaid().isEmpty());
    // The SDK's OAID must match the one DeviceIdUtils computes, not just be non-empty.
    assertEquals(DeviceIdUtils.getOaid(), SdkConfig.getInstance().getOaid());
  }
}
