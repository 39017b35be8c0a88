/*
 * Shows findyr dialogs on a plain FragmentActivity, one test per dialog group, and drives them by
 * clicking their buttons. Each check goes through Robolectric shadows: content-resolver inserts
 * and deletes, the next started intent, the latest toast, and the EventBus messages gathered by
 * the Events subscriber. setUp registers that subscriber on the default bus before any dialog is
 * shown, and tearDown removes it. shown() idles the main looper before it reads ShadowDialog's
 * latest dialog, so each show() is followed by shown() before its views are looked up.
 */
package com.zaltavia.module_findyr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.zaltavia.frame.common.event.EventMessage;
import com.zaltavia.module_findyr.data.LuckBagUploadData;
import com.zaltavia.module_findyr.widget.AllChannelDialog;
import com.zaltavia.module_findyr.widget.AttentionOfficialAccountsDialog;
import com.zaltavia.module_findyr.widget.AttentionOfficialWechatDialog;
import com.zaltavia.module_findyr.widget.LuckBagGuideCommentDialog;
import com.zaltavia.module_findyr.widget.LuckBagLoadingDialog;
import com.zaltavia.module_findyr.widget.SignInToRemindDialog;
import com.zaltavia.module_findyr.widget.TaskTips1Dialog;
import com.zaltavia.module_findyr.widget.TaskTips2Dialog;
import com.zaltavia.module_findyr.widget.TaskTips3Dialog;
import com.zaltavia.module_findyr.widget.WatchVideoTipsDialog;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import localserver.LocalBackend;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import per.goweii.anylayer.Layer;
import com.zaltavia.testsupport.Backend;

/**
 * The findyr dialogs that no screen of the tree opens yet, each shown as its show() is written and
 * worked through its buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class FindyrDialogsTest {

  /** Collects the EventBus messages the dialogs post. */
  public static class Events {
    /**
     * Keeps messages in posting order; JUnit builds a new test object per method, so each test
     * starts with an empty list.
     */
    final List<EventMessage<?>> messages = new ArrayList<>();

    /**
     * With EventBus's default posting-thread delivery the message is added during the post itself,
     * so asserts right after a click already see it.
     */
    @Subscribe
    public void on(EventMessage<?> message) {
      messages.add(message);
    }
  }

  private final Events events = new Events();
  private FragmentActivity activity;

  @Before
  public void setUp() {
    // setup() runs the activity through create, start and resume, so it can host the dialogs shown
    // on it.
    activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    // The default bus is process-wide; without the unregister in tearDown, a later test's posts
    // would also reach this test's subscriber.
    EventBus.getDefault().register(events);
  }

  @After
  public void tearDown() {
    EventBus.getDefault().unregister(events);
  }

  /**
   * Runs the tasks queued on the main looper that are due now; the clock is not advanced.
   */
  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Idles first so any work a show() queued has run before the latest dialog is taken.
   */
  private static Dialog shown() {
    idle();
    return ShadowDialog.getLatestDialog();
  }

  /** Confirming with nothing picked hands back null; picked channels (from classfy.json) come back as their ids, a second tap unpicks one. */
  @Test
  public void allChannelDialogHandsBackThePickedChannelIds() throws Exception {
    // Each confirm adds one entry, so the list's size counts callbacks and a null entry marks a
    // confirm with nothing picked.
    List<JSONArray> picked = new ArrayList<>();
    // OnClick takes one JSONArray, so the list's add serves as the callback.
    AllChannelDialog.OnClick click = picked::add;
    TextView anchor = new TextView(activity);
    FrameLayout screen = new FrameLayout(activity);
    // The anchor is put in the activity's content, so it is attached to the window when show()
    // gets it.
    screen.addView(anchor, ViewGroup.LayoutParams.MATCH_PARENT, 100);
    activity.setContentView(screen);

    // A do-nothing listener, since the test checks only the picked ids.
    Layer.OnDismissListener none = new Layer.OnDismissListener() {
      @Override public void onDismissing(Layer layer) {
      }

      @Override public void onDismissed(Layer layer) {
      }
    };
    new AllChannelDialog().show(anchor, click, none);
    Dialog dialog = shown();
    // Nothing was tapped, so this confirm should give exactly one null and close the dialog.
    dialog.findViewById(R.id.btn_confirm).performClick();
    assertEquals(1, picked.size());
    assertNull(picked.get(0));
    assertFalse(dialog.isShowing());

    // A new dialog object, so no pick from the first round carries over.
    new AllChannelDialog().show(anchor, click, none);
    dialog = shown();
    RecyclerView channels = dialog.findViewById(R.id.rv_channel);
    // Waits until a holder for position 6, the highest one tapped, is bound, since the rows may
    // not be bound right after showing.
    Backend.waitFor(() -> channels.findViewHolderForAdapterPosition(6) != null);
    assertEquals("下载", ((TextView) channels.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_name)).getText().toString());
    // Taps 1, 4, 6 and 4 again: the second tap on 4 unpicks it, leaving 1 and 6, which come back
    // as ids 2 and 7.
    for (int position : new int[] {1, 4, 6, 4}) channels.findViewHolderForAdapterPosition(position).itemView.performClick();
    dialog.findViewById(R.id.btn_confirm).performClick();
    // Index 1 is the second confirm's callback; the first one was the null.
    assertEquals("[2,7]", picked.get(1).toString());
    assertFalse(dialog.isShowing());
  }

  /**
   * "Open" asks for the calendar: granted, the old reminder is replaced by a daily "签到提醒" event
   * in the phone's first calendar, the rule is reported done (6007) and the dialog closes; refused,
   * nothing is written or posted and the dialog stays.
   */
  @Test
  public void signInReminderAddsACalendarEventOnlyWhenTheCalendarIsAllowed() {
    // The shadow of the activity's resolver both feeds the calendar query and records the writes
    // checked below.
    ContentResolver resolver = activity.getContentResolver();
    ShadowContentResolver calendar = shadowOf(resolver);
    RoboCursor calendars = new RoboCursor();
    calendars.setColumnNames(List.of(CalendarContract.Calendars._ID));
    // One calendar row with _ID 7; the inserted event must carry 7 as its CALENDAR_ID.
    calendars.setResults(new Object[][] {{7L}});
    calendar.setCursor(CalendarContract.Calendars.CONTENT_URI, calendars);

    // 24 is the rule id that must come back in the posted message.
    SignInToRemindDialog.INSTANCE.show(activity, 24);
    Dialog refused = shown();
    refused.findViewById(R.id.btn_open).performClick();
    idle();
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    // Without granted permissions, "open" requests read and then write calendar access, in that
    // order.
    assertEquals(List.of(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR), List.of(request.requestedPermissions));
    // Answering with both denied must leave no insert, no message and the dialog still showing.
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
    idle();
    assertTrue(calendar.getInsertStatements().isEmpty());
    assertTrue(events.messages.isEmpty());
    assertTrue(refused.isShowing());
    refused.findViewById(R.id.btnDismiss).performClick();

    // Granted on the application before the second show, so this time "open" writes at once and no
    // request has to be answered.
    shadowOf((Application) RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    SignInToRemindDialog.INSTANCE.show(activity, 24);
    Dialog granted = shown();
    granted.findViewById(R.id.btn_open).performClick();
    idle();
    // The delete on the events table comes first, so the old reminder is gone before the new event
    // is inserted.
    assertEquals(CalendarContract.Events.CONTENT_URI, calendar.getDeleteStatements().get(0).getUri());
    ShadowContentResolver.InsertStatement event = calendar.getInsertStatements().get(0);
    assertEquals(CalendarContract.Events.CONTENT_URI, event.getUri());
    assertEquals("签到提醒", event.getContentValues().getAsString(CalendarContract.Events.TITLE));
    assertEquals(7L, (long) event.getContentValues().getAsLong(CalendarContract.Events.CALENDAR_ID));
    assertEquals("FREQ=DAILY", event.getContentValues().getAsString(CalendarContract.Events.RRULE));
    // The second insert is the reminder row for the new event.
    assertEquals(CalendarContract.Reminders.CONTENT_URI, calendar.getInsertStatements().get(1).getUri());
    assertEquals(1, events.messages.size());
    assertEquals(6007, events.messages.get(0).getCode());
    // The message's data carries the rule id given to show(), here 24.
    assertEquals(24, ((LuckBagUploadData) events.messages.get(0).getData()).getRule_id());
    assertFalse(granted.isShowing());
  }

  /**
   * "Save and scan" puts the bundled QR code (gongzhonghao.jpg) in the gallery and opens WeChat's
   * scanner; "get" with no code asks for one, with a code reports it for the rule (6007) and closes.
   * The WeChat account's dialog saves the QR code it downloads instead.
   */
  @Test
  public void officialAccountDialogsSaveTheirQrCodeAndHandInTheCode() throws Exception {
    // The same shadow resolver records both gallery inserts and the output streams their bytes go
    // to.
    ShadowContentResolver gallery = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
    ByteArrayOutputStream saved = new ByteArrayOutputStream();
    // The test's first gallery entry (number 1) is written here.
    gallery.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), saved);
    AttentionOfficialAccountsDialog.INSTANCE.show(activity, 22);
    Dialog dialog = shown();

    // Saving, the toast and opening WeChat happen within the click, so they are checked with no
    // idle.
    dialog.findViewById(R.id.item_btn_scan).performClick();
    ShadowContentResolver.InsertStatement image = gallery.getInsertStatements().get(0);
    assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image.getUri());
    assertEquals("gongzhonghaoimg", image.getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
    // A non-empty stream shows the image bytes were written into the new gallery entry.
    assertTrue(saved.size() > 0);
    // No delete, so the saved entry is kept.
    assertTrue(gallery.getDeleteStatements().isEmpty());
    assertEquals("二维码已保存相册，扫一扫识别", ShadowToast.getTextOfLatestToast());
    assertEquals("com.tencent.mm", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

    // Clicking "get" with the code field empty must give a toast and post nothing.
    dialog.findViewById(R.id.item_btn_get).performClick();
    assertEquals("请输入公众号福袋码", ShadowToast.getTextOfLatestToast());
    assertTrue(events.messages.isEmpty());
    ((EditText) dialog.findViewById(R.id.et_ems_cnpl)).setText("FD2024");
    dialog.findViewById(R.id.item_btn_get).performClick();
    LuckBagUploadData code = (LuckBagUploadData) events.messages.get(0).getData();
    assertEquals(6007, events.messages.get(0).getCode());
    // Compared with LuckBagUploadData's equals: rule id 22 and the entered code.
    assertEquals(new LuckBagUploadData(22, "FD2024"), code);
    assertFalse(dialog.isShowing());

    // The WeChat variant shows the account's name and fetches its QR code from the given address.
    ByteArrayOutputStream fetched = new ByteArrayOutputStream();
    // The second gallery entry is number 2, after the one written above.
    gallery.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2), fetched);
    // LocalBackend.start() gives the base address the picture's path is added to; 23 is this
    // dialog's rule id.
    AttentionOfficialWechatDialog.INSTANCE.show(activity, 23, LocalBackend.start() + "sleep/picture/0.png", "福袋小助手");
    Dialog wechat = shown();
    assertEquals("福袋小助手", ((TextView) wechat.findViewById(R.id.tv_nickname)).getText().toString());
    wechat.findViewById(R.id.item_btn_scan).performClick();
    // The QR code is downloaded off the click, so the test polls until the second gallery insert
    // appears.
    Backend.waitFor(() -> gallery.getInsertStatements().size() == 2);
    assertEquals("wechatimg", gallery.getInsertStatements().get(1).getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
    assertTrue(fetched.size() > 0);
    assertEquals("com.tencent.mm", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
  }

  /**
   * Task tips 1–3: the tutorial button opens the tutorial's url, "start" runs the caller's action,
   * each closes the tips. Leaving a video: "continue" goes back to it, "give up" closes its screen.
   */
  @Test
  public void tipsDialogsRunTheirButtonsActions() {
    // The address is never fetched; it is only compared with the started intent's data.
    String url = "https://help.example/tutorial.mp4";
    // A one-slot array so the lambdas can bump a shared count.
    int[] started = new int[1];
    // All three tips dialogs take the same arguments, so one loop checks each of them.
    Runnable[] shows = {
        () -> TaskTips1Dialog.INSTANCE.show(activity, url, () -> started[0]++),
        () -> TaskTips2Dialog.INSTANCE.show(activity, url, () -> started[0]++),
        () -> TaskTips3Dialog.INSTANCE.show(activity, url, () -> started[0]++),
    };
    for (int i = 0; i < shows.length; i++) {
      shows[i].run();
      Dialog tips = shown();
      tips.findViewById(R.id.btnVideo).performClick();
      // The tutorial button starts a VIEW intent on the url and does not run the start action, so
      // the count stays at i.
      Intent video = shadowOf(activity).getNextStartedActivity();
      assertEquals(Intent.ACTION_VIEW, video.getAction());
      assertEquals(url, video.getDataString());
      assertFalse(tips.isShowing());
      assertEquals(i, started[0]);

      shows[i].run();
      tips = shown();
      // "start" runs the action once, taking the count from i to i + 1.
      tips.findViewById(R.id.btnStart).performClick();
      assertEquals(i + 1, started[0]);
      // getNextStartedActivity removes what it returns, so null here means "start" opened no new
      // activity.
      assertNull(shadowOf(activity).getNextStartedActivity());
      assertFalse(tips.isShowing());
    }

    // "continue" only closes the dialog; the activity keeps running.
    WatchVideoTipsDialog.INSTANCE.show(activity);
    Dialog leaving = shown();
    leaving.findViewById(R.id.btn_continue).performClick();
    assertFalse(leaving.isShowing());
    assertFalse(activity.isFinishing());
    WatchVideoTipsDialog.INSTANCE.show(activity);
    leaving = shown();
    // "give up" finishes the test's own activity, which is why it comes last in this test.
    leaving.findViewById(R.id.btn_giveup).performClick();
    assertFalse(leaving.isShowing());
    assertTrue(activity.isFinishing());
  }

  /**
   * The lucky bag's guide to a good review stays through outside taps and the back key, and "go"
   * opens the app's page in the market; the bag-loading dialog closes on its button.
   */
  @Test
  public void luckBagGuideOpensTheMarketAndLoadingCloses() {
    // The market page for this app's own package, the address "go" must open.
    Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
    ResolveInfo store = new ResolveInfo();
    store.activityInfo = new ActivityInfo();
    store.activityInfo.packageName = "com.store.example";
    store.activityInfo.name = "com.store.example.Details";
    // Registers a store activity for the intent, so the package manager can resolve it.
    shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, store);

    LuckBagGuideCommentDialog.INSTANCE.show(activity);
    Dialog guide = shown();
    ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0).performClick();
    // The tap on the dialog's content view and the back key both leave the guide showing.
    guide.onBackPressed();
    assertTrue(guide.isShowing());
    guide.findViewById(R.id.tv_go_comment).performClick();
    Intent opened = shadowOf(activity).getNextStartedActivity();
    // Only the data address is compared, not the component that handles it.
    assertEquals(market.getData(), opened.getData());
    assertFalse(guide.isShowing());

    LuckBagLoadingDialog.INSTANCE.show(activity);
    Dialog loading = shown();
    // The loading dialog's dismiss button alone closes it.
    loading.findViewById(R.id.btnDismiss).performClick();
    assertFalse(loading.isShowing());
  }
}
