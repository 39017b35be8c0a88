/*
 * Starts the app from SplashActivity under Robolectric and follows the intents it fires. The first
 * test primes a signed-in start (consent flag, backend sign-in, saved token, emptied navigation
 * config) and checks that MainActivity builds its tabs and stored settings from the server config,
 * then shows a recommended-task dialog and swaps its task on request. The second starts without
 * consent and checks that the privacy dialog's link opens the web screen and that agreeing moves
 * on to login only once its checkbox is ticked.
 */
package com.zaltavia.core.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;
import com.google.android.material.tabs.TabLayout;
import com.zaltavia.frame.api.config.ConfigManager;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.module_common.BaseWebActivity;
import com.zaltavia.module_findyr.fragment.ZbLobbyFragment;
import com.zaltavia.module_login.activivty.LoginActivity1;
import com.zaltavia.testsupport.Backend;
import com.zaltavia.testsupport.ShadowClassUtils;
import com.zaltavia.view.webview.X5WebView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.zaltavia.utils.sp.SPUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

  @Test public void aSignedInStartReachesTheMainScreenWithTheTabsOfTheNavigationConfig() throws Exception {
    // With this flag stored the splash goes straight on; the second test, which lacks it, meets
    // the privacy dialog instead.
    SPUtils.getInstance().put("privacy_yes", 1L);
    Backend.signIn("start-test");
    TokenManager.saveZBToken(TokenManager.getToken());
    // Emptied before startup, so the tab names asserted below come from the navigation config the
    // server returns.
    ConfigManager.config_navigation = "";
    ShadowClassUtils.reset();
    Robolectric.buildActivity(SplashActivity.class).setup();
    // The splash hands over by intent; building MainActivity from that intent passes on whatever
    // extras the splash set.
    Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
    TabLayout tabs = main.findViewById(R.id.tabs);
    // Tabs are added asynchronously after the config arrives, so wait until at least one exists.
    Backend.waitFor(() -> tabs.getTabCount() > 0);

    List<String> names = new ArrayList<>();
    for (int i = 0; i < tabs.getTabCount(); i++) names.add(String.valueOf(tabs.getTabAt(i).getText()));
    assertEquals(Arrays.asList("赚钱", "任务", "邀请", "我的", "睡眠", "任务中心", "众包", "手赚"), names);
    // After startup the content area holds ZbLobbyFragment.
    assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof ZbLobbyFragment);
    // The config's switches, ad positions and cooperation account are kept as the pages read them; the VIP line shows.
    assertTrue(SPUtils.getInstance().get("key_open_fudai", false));
    assertTrue(SPUtils.getInstance().get("ad_express_dialog_new", "").contains("native-37"));
    assertEquals("zaltavia-coop", ConfigManager.wechat_account);
    TextView status = main.findViewById(R.id.tv_status);
    Backend.waitFor(() -> status.getText().toString().contains("未开通会员"));

    // The recommended task arrives as a dialog; "another" replaces it with the server's next one.
    Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
    TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_task_title);
    assertEquals("星球冒险试玩", title.getText().toString());
    // The same title view is reused for the next task, so waiting on its text detects the
    // replacement.
    ShadowDialog.getLatestDialog().findViewById(R.id.tv_exchange).performClick();
    Backend.waitFor(() -> title.getText().toString().equals("记账App注册"));
  }

  @Test public void withoutConsentNothingRunsPastThePrivacyDialogAndAgreeingGoesOnToLogin() {
    ShadowClassUtils.reset();
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    // With no consent stored the splash shows the privacy AlertDialog straight away.
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());

    // An agreement link opens the web screen on the page the config names for it.
    dialog.findViewById(R.id.tv_privacy).performClick();
    Intent web = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    BaseWebActivity page = Robolectric.buildActivity(BaseWebActivity.class, web).setup().get();
    assertEquals("隐私协议", page.getTitle().toString());
    X5WebView view = page.findViewById(R.id.web_view);
    assertTrue(Shadows.shadowOf((WebView) view.getView()).getLastLoadedUrl().endsWith("/privacyPolicy"));

    dialog.findViewById(R.id.tv_agree).performClick();
    // Agreeing with the checkbox unticked starts nothing and the dialog stays up.
    assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    assertTrue(dialog.isShowing());

    ((CheckBox) dialog.findViewById(R.id.cb)).setChecked(true);
    dialog.findViewById(R.id.tv_agree).performClick();
    // With the box ticked, agreeing records consent, finishes the splash and starts the login
    // screen.
    assertTrue(App.consented());
    assertTrue(splash.isFinishing());
    Intent login = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(LoginActivity1.class.getName(), login.getComponent().getClassName());
  }
}
