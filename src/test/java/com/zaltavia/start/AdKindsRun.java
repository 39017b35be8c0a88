/*
 * Loads and shows each ad kind of the admobile adapter, then claims a task from a task card, under
 * Robolectric with native graphics so views can be drawn to bitmaps. The run starts the local
 * backend and initialises the ADSuyi SDK with a single app id. It then builds a vertical page in a
 * bare activity, and for each ad kind creates a loader or view with a logging proxy listener that
 * shows the ad once it is received. After each kind, shot gives the ad server two seconds and
 * writes a numbered PNG of whichever view is on screen. The callback log is written at the very
 * end, so it depends on every step before it succeeding.
 */
package com.zaltavia.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import cn.zalretro.adsuyi.ADSuyiSdk;
import cn.zalretro.adsuyi.ad.data.ADSuyiFullScreenVodAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiInnerNoticeAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiInterstitialAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiRewardVodAdInfo;
import cn.zalretro.adsuyi.ad.entity.ADSuyiAdSize;
import cn.zalretro.adsuyi.ad.listener.ADSuyiBannerAdListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiFullScreenVodAdListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiInnerNoticeAdListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiInterstitialAdListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiRewardVodAdListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiSplashAdListener;
import cn.zalretro.adsuyi.ad.widget.ADSuyiSplashAdContainer;
import cn.zalretro.adsuyi.adapter.admobile.loader.FullScreenVodAdLoader;
import cn.zalretro.adsuyi.adapter.admobile.loader.InnerNoticeAdLoader;
import cn.zalretro.adsuyi.adapter.admobile.loader.InterstitialAdLoader;
import cn.zalretro.adsuyi.adapter.admobile.loader.RewardVodAdLoader;
import cn.zalretro.adsuyi.adapter.admobile.loader.SplashAdLoader;
import cn.zalretro.adsuyi.adapter.admobile.ui.BannerAdView;
import cn.zalretro.adsuyi.config.ADSuyiInitConfig;
import com.ddfun.sdk.download.TaskManageTaskItem;
import com.zaltavia.testsupport.Backend;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import localserver.LocalBackend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import task.TaskHost;
import task.TaskItemView;
import zalverio.library.click.ThrottledClickListener;

/**
 * An example host of the library parts the app itself never calls (README "Starting the program";
 * not part of the test suite): each ad kind of the admobile adapter loaded from the local ad server
 * and shown, and a task card that claims its task; one PNG each and ads.log in app/target/ads/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdKindsRun {
  /**
   * The same app id is passed to the SDK and to every loader, so the local ad server sees one app.
   */
  private static final String APP = "example-app";
  /**
   * The path is relative to the working directory of the test run.
   */
  private final File out = new File("target/ads");
  /**
   * Lines are collected in callback order and written to disk only after the task card step.
   */
  private final List<String> log = new ArrayList<>();
  private Activity activity;
  /**
   * Numbers the PNG files in the order they are taken, from 01 upwards.
   */
  private int shots;

  @Test public void run() throws Exception {
    out.mkdirs();
    LocalBackend.start();
    ADSuyiSdk.getInstance().init(RuntimeEnvironment.getApplication(), new ADSuyiInitConfig.Builder().appId(APP).build());
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    LinearLayout page = new LinearLayout(activity);
    page.setOrientation(LinearLayout.VERTICAL);
    activity.setContentView(page);

    ADSuyiSplashAdContainer splash = new ADSuyiSplashAdContainer(activity);
    // A width of -1 is MATCH_PARENT; the fixed 600-pixel height gives the splash something to draw
    // into.
    page.addView(splash, new LinearLayout.LayoutParams(-1, 600));
    new SplashAdLoader(splash, false, "splash-1", false, false, APP, listener(ADSuyiSplashAdListener.class, "splash", null)).load();
    shot("splash", () -> splash);

    FrameLayout banner = new FrameLayout(activity);
    page.addView(banner, new LinearLayout.LayoutParams(-1, 240));
    banner.addView(new BannerAdView(activity, "banner-1", false, false, APP, 0, new ADSuyiAdSize(720, 240),
        listener(ADSuyiBannerAdListener.class, "banner", null), banner));
    shot("banner", () -> banner);

    new InterstitialAdLoader("interstitial-1", false, false, APP, listener(ADSuyiInterstitialAdListener.class, "interstitial",
        ad -> ((ADSuyiInterstitialAdInfo) ad).showInterstitial(activity)), 0).load();
    // The interstitial opens its own dialog, so the supplier returns null and shot draws the
    // newest dialog instead.
    shot("interstitial", () -> null);

    new InnerNoticeAdLoader("notice-1", false, false, APP, listener(ADSuyiInnerNoticeAdListener.class, "notice",
        ad -> ((ADSuyiInnerNoticeAdInfo) ad).showInnerNoticeAd(activity))).load();
    shot("notice", () -> null);

    new RewardVodAdLoader(1, "reward-1", false, false, APP, -1, listener(ADSuyiRewardVodAdListener.class, "reward",
        ad -> ((ADSuyiRewardVodAdInfo) ad).showRewardVod(activity)), false).load();
    // The reward video opens an activity; started() builds that activity so its window can be
    // drawn.
    shot("reward", () -> started());

    new FullScreenVodAdLoader(1, "fullscreen-1", false, false, APP, -1, listener(ADSuyiFullScreenVodAdListener.class, "fullscreen",
        ad -> ((ADSuyiFullScreenVodAdInfo) ad).showFullScreenVod(activity)), false).load();
    shot("fullscreen", () -> started());

    TaskManageTaskItem item = new TaskManageTaskItem();
    item.id = "dd1";
    item.name = "每日签到领现金";
    item.title = "签到 3 天";
    item.today_reward = "+0.50元";
    item.got_reward = "0.00";
    // The card is hosted by a TaskHost wrapped around the activity and is fed the item set up
    // above.
    TaskItemView card = new TaskItemView(new TaskHost(activity));
    card.setItem(item);
    Button claim = new Button(activity);
    claim.setText("领取任务");
    claim.setOnClickListener(new ThrottledClickListener() {
      @Override public void onThrottledClick(View view) {
        card.requestTaskClaim();
      }
    });
    // The ad views are removed so the last shot shows only the claim button and the card.
    page.removeAllViews();
    page.addView(claim);
    page.addView(card);
    claim.performClick();
    // Waits until the item reports that it is in progress, which happens only after the claim has
    // been handled.
    Backend.waitFor(item::isDoing);
    log.add("task card: claimed " + item.id);
    shot("task-card", () -> page);
    Files.write(new File(out, "ads.log").toPath(), log);
  }

  /** A listener of the given type that logs each call and hands the received ad to onReceive. */
  @SuppressWarnings("unchecked")
  private <T> T listener(Class<T> type, String kind, Consumer<Object> onReceive) {
    // A dynamic proxy lets one method serve every listener interface without a hand-written class
    // for each.
    return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
      // Object methods are answered without logging: equals compares identity, hashCode uses the
      // identity hash, and toString returns the ad kind.
      if (method.getDeclaringClass() == Object.class) return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : kind;
      // Every other callback is logged by name, and a failure also logs its first argument.
      log.add(kind + ": " + method.getName() + (method.getName().equals("onAdFailed") ? " " + args[0] : ""));
      // Only onAdReceive hands on its ad, and only when a consumer was given; splash and banner
      // pass none because they display themselves.
      if (method.getName().equals("onAdReceive") && onReceive != null) onReceive.accept(args[0]);
      return null;
    });
  }

  /** The screen the last ad opened (the video player), started as the system would. */
  private View started() throws ClassNotFoundException {
    // getNextStartedActivity removes the intent it returns, so each video screen is picked up
    // once. The application is checked first and then the activity.
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    if (intent == null) intent = shadowOf(activity).getNextStartedActivity();
    // Returns null when no activity was started, and shot then falls back to a dialog or the
    // activity.
    return intent == null ? null : Robolectric.buildActivity(activity(intent), intent).setup().get().getWindow().getDecorView();
  }

  @SuppressWarnings("unchecked")
  private static Class<? extends Activity> activity(Intent intent) throws ClassNotFoundException {
    // Loads the started activity's class from the intent's component name, so Robolectric can
    // build it.
    return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
  }

  /** Waits for the ad server's answers, then writes the shown view (or the newest dialog) as a PNG. */
  private void shot(String name, Callable<View> shown) throws Exception {
    // Spends two seconds of wall time idling the main looper every 50 ms, so answers that arrive
    // from background threads get delivered and handled.
    long end = System.currentTimeMillis() + 2000;
    while (System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
    View view = shown.call();
    // Draws the supplied view if there is one, otherwise the newest dialog's window, otherwise the
    // activity's window.
    View root = view != null ? view : ShadowDialog.getLatestDialog() != null ? ShadowDialog.getLatestDialog().getWindow().getDecorView() : activity.getWindow().getDecorView();
    // createBitmap rejects zero sizes, so a view that was never laid out still gets a 1×1 image.
    Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    // The pre-increment gives names such as 01-splash.png through 07-task-card.png, in the order
    // run() calls shot.
    try (FileOutputStream png = new FileOutputStream(new File(out, String.format("%02d-%s.png", ++shots, name)))) {
      // PNG is lossless, so the quality value of 100 has no effect on the output.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
    }
  }
}
