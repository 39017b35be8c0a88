package com.zaltavia.start;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.zaltavia.core.main.MainActivity;
import com.zaltavia.core.main.R;
import com.zaltavia.core.main.SplashActivity;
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
  private final File out = new File("target/screens");
  private final List<String> log = new ArrayList<>();

  @Test public void run() throws Exception {
    out.mkdirs();
    System.setProperty("umeng.wechat.openid", "program-run-wechat");
    LocalBackend.start();
    ShadowClassUtils.reset();
    ARouter.init(RuntimeEnvironment.getApplication());

    Robolectric.buildActivity(SplashActivity.class).setup();
    AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
    shot("privacy", privacy.getWindow().getDecorView());
    ((CheckBox) privacy.findViewById(R.id.cb)).setChecked(true);
    privacy.findViewById(R.id.tv_agree).performClick();

    Intent next = started();
    assertNotNull("the consent opens no login screen", next);
    Activity login = Robolectric.buildActivity(activity(next), next).setup().get();
    shot("login", login.getWindow().getDecorView());
    ((CheckBox) login.findViewById(id(login, "cb"))).setChecked(true);
    login.findViewById(id(login, "iv_login_btn")).performClick();
    Backend.waitFor(() -> {
      shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
      return started(MainActivity.class);
    });
    next = lastStarted;

    MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
    TabLayout tabs = main.findViewById(R.id.tabs);
    TextView status = main.findViewById(R.id.tv_status);
    Backend.waitFor(() -> tabs.getTabCount() > 0 && status.getText().length() > 0);
    Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    shot("recommend", ShadowDialog.getLatestDialog().getWindow().getDecorView());
    ShadowDialog.getLatestDialog().cancel();
    for (int i = 0; i < tabs.getTabCount(); i++) {
      Fragment before = shownPage(main);
      tabs.getTabAt(i).select();
      boolean first = i == 0;
      Backend.waitFor(() -> shownPage(main) != null && (first || shownPage(main) != before));
      shot("main-tab-" + tabs.getTabAt(i).getText(), main.getWindow().getDecorView());
    }
    try (PrintWriter w = new PrintWriter(new FileWriter(new File(out, "screens.log"), StandardCharsets.UTF_8))) {
      for (String line : log) w.println(line);
    }
  }

  private Intent lastStarted;

  /** The main screen's page in sight. */
  private static Fragment shownPage(MainActivity main) {
    for (Fragment page : main.getSupportFragmentManager().getFragments()) {
      if (page.isVisible() && page.getView().getParent() == main.findViewById(R.id.fl_content)) return page;
    }
    return null;
  }

  private boolean started(Class<?> activity) {
    Intent intent = started();
    if (intent != null && activity.getName().equals(intent.getComponent().getClassName())) lastStarted = intent;
    return lastStarted != null;
  }

  private static Intent started() {
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  @SuppressWarnings("unchecked")
  private static Class<? extends Activity> activity(Intent intent) throws ClassNotFoundException {
    return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
  }

  private static int id(Activity activity, String name) {
    return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
  }

  /** Writes the view as a PNG and a log line of the text it shows. */
  private void shot(String name, View root) throws Exception {
    int index = log.size() + 1;
    Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    try (FileOutputStream png = new FileOutputStream(new File(out, String.format("%02d-%s.png", index, name)))) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
    }
    List<String> texts = new ArrayList<>();
    texts(root, texts);
    log.add(name + ": " + String.join(" | ", texts));
  }

  private static void texts(View view, List<String> into) {
    if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) into.add(((TextView) view).getText().toString().replace('\n', ' '));
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
    }
  }
}
