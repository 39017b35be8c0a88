/*
 * Drives the app through Robolectric as one long JUnit method, from splash and privacy consent
 * through login, the main tabs, the mine-page screens, the ASO screens and logout. The app's
 * activity starts are only recorded by Robolectric, so started() and startOf() take the intents
 * off the shadow application's queue and the method builds each activity itself with that intent.
 * Every wait goes through Backend.waitFor, which idles the main looper until the condition holds
 * or fails after 10 s. shot() renders each screen into a numbered PNG and adds a line to log. log
 * is written to screens.log only at the very end, so a failure partway leaves the PNGs but no log.
 */
package com.zaltavia.start;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.yj.zbsdk.ZbSdk;
import com.yj.zbsdk.module.aso.ASO_PermissionsTipsActivity;
import com.yj.zbsdk.module.aso.ASO_TaskDetailsActivity;
import com.zaltavia.core.main.MainActivity;
import com.zaltavia.core.main.R;
import com.zaltavia.core.main.SplashActivity;
import com.zaltavia.frame.common.provider.FragmentProvider;
import com.zaltavia.module_login.activivty.LoginActivity1;
import com.zaltavia.testsupport.Backend;
import com.zaltavia.testsupport.ShadowClassUtils;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import localserver.LocalBackend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program's start (README "Starting the program"; not part of the test suite): the local
 * backend, then splash → privacy consent → login → main screen and each of its tabs, one PNG a
 * screen and one line a screen in app/target/screens/screens.log.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramRun {
  /**
   * Relative, so it resolves against the working directory of the test JVM.
   */
  private final File out = new File("target/screens");
  /**
   * Lines of screens.log in order; shot() numbers each PNG from this list's size, so lines added
   * directly count too: privacy is 01 and web is 02, the web-page line makes three entries, and
   * login becomes 04.
   */
  private final List<String> log = new ArrayList<>();

  @Test public void run() throws Exception {
    out.mkdirs();
    System.setProperty("umeng.wechat.openid", "program-run-wechat");
    LocalBackend.start();
    // ARouter keeps the first Application it was given for the whole JVM; reset re-inits it with
    // this run's Application before any route below is built.
    ShadowClassUtils.reset();

    // setup() runs the splash through create, start and resume, and the privacy dialog it shows is
    // taken as the latest dialog; the cast throws if that dialog is not an AlertDialog.
    Robolectric.buildActivity(SplashActivity.class).setup();
    AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
    shot("privacy", privacy.getWindow().getDecorView());
    privacy.findViewById(R.id.tv_user_agreement).performClick();
    // Robolectric does not launch the started activity, so its intent is taken from the queue and
    // the activity is built with that same intent, keeping its extras.
    Intent web = started();
    Activity agreement = Robolectric.buildActivity(activity(web), web).setup().get();
    shot("web", agreement.getWindow().getDecorView());
    // The page's web_view is an X5 WebView; its getView() is cast to the platform WebView so the
    // Robolectric shadow can report the last URL it loaded.
    log.add("web-page: " + shadowOf((android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) agreement.findViewById(id(agreement, "web_view"))).getView()).getLastLoadedUrl());
    ((CheckBox) privacy.findViewById(R.id.cb)).setChecked(true);
    privacy.findViewById(R.id.tv_agree).performClick();

    // The agreement's intent was already taken off the queue, so the next one is the screen opened
    // by consent.
    Intent next = started();
    assertNotNull("the consent opens no login screen", next);
    Activity login = Robolectric.buildActivity(activity(next), next).setup().get();
    // Ids are looked up by name through id(); a name that does not exist gives 0, findViewById
    // then returns null, and the cast or click fails.
    shot("login", login.getWindow().getDecorView());
    ((CheckBox) login.findViewById(id(login, "cb"))).setChecked(true);
    login.findViewById(id(login, "iv_login_btn")).performClick();
    // Login answers on another thread, so each round moves the looper 200 ms ahead and checks the
    // queue; started(Class) drops the intents of other activities and keeps a MainActivity intent
    // in lastStarted.
    Backend.waitFor(() -> {
      shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
      return started(MainActivity.class);
    });
    next = lastStarted;

    MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
    TabLayout tabs = main.findViewById(R.id.tabs);
    TextView status = main.findViewById(R.id.tv_status);
    // Waits until the tabs are filled and tv_status shows text.
    Backend.waitFor(() -> tabs.getTabCount() > 0 && status.getText().length() > 0);
    Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    shot("recommend", ShadowDialog.getLatestDialog().getWindow().getDecorView());
    // The dialog is cancelled once captured so it no longer covers the main screen for the tab
    // shots.
    ShadowDialog.getLatestDialog().cancel();
    for (int i = 0; i < tabs.getTabCount(); i++) {
      Fragment before = shownPage(main);
      tabs.getTabAt(i).select();
      // The first tab is exempt from the page-change check because it is normally already
      // selected, so selecting it need not swap the page; later tabs must show a fragment other
      // than the one seen before the click.
      boolean first = i == 0;
      Backend.waitFor(() -> shownPage(main) != null && (first || shownPage(main) != before));
      // The PNG is named after the tab's own text.
      shot("main-tab-" + tabs.getTabAt(i).getText(), main.getWindow().getDecorView());
    }
    // 我的: 商务合作; the market and skin home pages; an ASO task; logout.
    main.findViewById(id(main, "ll_swhz")).performClick();
    // No wait here: the cooperation dialog must be showing as soon as the click returns.
    shot("cooperation", ShadowDialog.getLatestDialog().getWindow().getDecorView());
    for (String route : new String[]{"/moduleMine/MainMarketFragment", "/moduleMine/SkinHomePage1"}) {
      AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
      // Each route resolves to a FragmentProvider whose fragment is put into a plain host
      // activity's content; commitNow attaches it at once, so its views exist before the wait.
      host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ((FragmentProvider) ARouter.getInstance().build(route).navigation()).getFragment()).commitNow();
      // The floats and, on the market page, the tiles (their jump ids come with them) have come.
      Backend.waitFor(() -> { List<String> t = new ArrayList<>(); texts(host.getWindow().getDecorView(), t); return t.contains("福袋") && (!route.endsWith("MainMarketFragment") || t.contains("点广告领金币")); });
      // Named after the route's last segment, e.g. "MainMarketFragment".
      shot(route.substring(route.lastIndexOf('/') + 1), host.getWindow().getDecorView());
      if (!route.endsWith("MainMarketFragment")) continue;
      // Tile 59: the local ad server's native ad, its exposure reported back; tile 58: the reward video, unfinished.
      host.findViewById(id(host, "ll0")).performClick();
      // Waits until the local ad server has counted at least one exposure of ad m37.
      Backend.waitFor(() -> Backend.adReport("m37").optInt("expose") > 0);
      shot("tile-59-ad", ShadowDialog.getLatestDialog().getWindow().getDecorView());
      log.add("tile-59-ad-exposures: " + Backend.adReport("m37").optInt("expose"));
      ShadowDialog.getLatestDialog().dismiss();
      host.findViewById(id(host, "iv4")).performClick();
      Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
      // Moves the looper clock 40 s ahead so that everything the video dialog schedules in that
      // time runs before the shot.
      shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(40));
      shot("tile-58-video", ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    ZbSdk.getInstance().openAsoTaskDetails("401", 0);
    // startOf waits for this activity's intent and drops any other activities started in between.
    Intent aso = startOf(ASO_TaskDetailsActivity.class);
    shot("aso-task", Robolectric.buildActivity(activity(aso), aso).setup().get().getWindow().getDecorView());
    // Without usage access, the ASO task's notice leads to the usage-access guide (which shows the app's
    // icon: Robolectric's package manager is handed the one the manifest declares, as a device's reports it).
    log.add("icon: " + RuntimeEnvironment.getApplication().getResources().getResourceName(RuntimeEnvironment.getApplication().getApplicationInfo().icon));
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(RuntimeEnvironment.getApplication().getPackageName(),
        RuntimeEnvironment.getApplication().getDrawable(RuntimeEnvironment.getApplication().getApplicationInfo().icon));
    shadowOf((AppOpsManager) RuntimeEnvironment.getApplication().getSystemService(Context.APP_OPS_SERVICE))
        .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), RuntimeEnvironment.getApplication().getPackageName(), AppOpsManager.MODE_IGNORED);
    // With usage access now refused, the same call shows the notice dialog instead of starting the
    // detail page, and it is captured without waiting.
    ZbSdk.getInstance().openAsoTaskDetails("401", 0);
    shot("aso-notice", ShadowDialog.getLatestDialog().getWindow().getDecorView());
    // Searches the dialog depth-first for the text; if it is not found, nothing is clicked and the
    // startOf below times out after 10 s.
    click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "现在去开启");
    Intent guide = startOf(ASO_PermissionsTipsActivity.class);
    shot("usage-access-guide", Robolectric.buildActivity(activity(guide), guide).setup().get().getWindow().getDecorView());
    // The main activity built earlier is still alive, so its logout entry can be clicked here.
    main.findViewById(id(main, "ll_logout")).performClick();
    Intent loggedOut = startOf(LoginActivity1.class);
    shot("logout", Robolectric.buildActivity(activity(loggedOut), loggedOut).setup().get().getWindow().getDecorView());
    // Written as UTF-8 so the Chinese texts survive; an existing screens.log is overwritten.
    try (PrintWriter w = new PrintWriter(new FileWriter(new File(out, "screens.log"), StandardCharsets.UTF_8))) {
      for (String line : log) w.println(line);
    }
  }

  /**
   * Set only by started(Class) and never cleared, so once one MainActivity intent is seen,
   * started(Class) keeps returning true.
   */
  private Intent lastStarted;

  /** The main screen's page in sight. */
  private static Fragment shownPage(MainActivity main) {
    // Only a visible fragment whose view sits directly in fl_content counts; the first such
    // fragment is returned, or null if none is showing yet.
    for (Fragment page : main.getSupportFragmentManager().getFragments()) {
      if (page.isVisible() && page.getView().getParent() == main.findViewById(R.id.fl_content)) return page;
    }
    return null;
  }

  private boolean started(Class<?> activity) {
    // Each call takes at most one intent off the queue, and a non-matching intent is lost for
    // good.
    Intent intent = started();
    if (intent != null && activity.getName().equals(intent.getComponent().getClassName())) lastStarted = intent;
    return lastStarted != null;
  }

  /** Waits for a start of this activity, passing over others. */
  private static Intent startOf(Class<?> activity) {
    Intent[] found = new Intent[1];
    Backend.waitFor(() -> {
      // Each round moves the looper clock 100 ms ahead, then drains the queue until a matching
      // explicit intent turns up; intents without a component are skipped.
      shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
      for (Intent i = started(); i != null && found[0] == null; i = started()) if (i.getComponent() != null && activity.getName().equals(i.getComponent().getClassName())) found[0] = i;
      return found[0] != null;
    });
    return found[0];
  }

  private static boolean click(View view, String text) {
    // Clicks the first TextView, in depth-first order, whose whole text equals text; a false from
    // performClick (no listener) lets the search go on.
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view.performClick();
    if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (click(((ViewGroup) view).getChildAt(i), text)) return true;
    return false;
  }

  private static Intent started() {
    // Removes the intent from Robolectric's queue of started activities; gives null once the queue
    // is empty.
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  @SuppressWarnings("unchecked")
  private static Class<? extends Activity> activity(Intent intent) throws ClassNotFoundException {
    // Requires an explicit intent; the class name is loaded and cast unchecked to an Activity
    // type.
    return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
  }

  private static int id(Activity activity, String name) {
    return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
  }

  /** Writes the view as a PNG and a log line of the text it shows. */
  private void shot(String name, View root) throws Exception {
    // Taken before this shot's own log line is added, so numbering starts at 01 and %02d pads it
    // to two digits.
    int index = log.size() + 1;
    // A view that was never laid out has size 0, which createBitmap rejects; the minimum of 1
    // gives a 1x1 PNG instead.
    Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
    // Native graphics mode makes this draw real pixels.
    root.draw(new Canvas(bitmap));
    try (FileOutputStream png = new FileOutputStream(new File(out, String.format("%02d-%s.png", index, name)))) {
      // PNG is lossless, so the quality argument is ignored.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
    }
    List<String> texts = new ArrayList<>();
    texts(root, texts);
    log.add(name + ": " + String.join(" | ", texts));
  }

  private static void texts(View view, List<String> into) {
    // Only TextViews that are shown and have text count, which includes buttons; newlines become
    // spaces so each screen stays on one log line.
    if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) into.add(((TextView) view).getText().toString().replace('\n', ' '));
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
    }
  }
}
