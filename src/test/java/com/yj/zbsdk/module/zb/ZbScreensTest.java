/*
 * Drives the screens with Robolectric against the local server that ZbSdkTest.startSdk starts
 * before each test. A test taps views, builds each next screen from the intent the last one
 * started, and waits on screen or server state through await, which advances the main looper and
 * sleeps so answers from background threads can arrive. Each test signs in with a user id of its
 * own and works on task and order ids from the server's seed. The helpers nextStarted, row and
 * status read started intents, laid-out list rows and a task's state on the server, and text
 * flattens a view tree for content checks.
 */
package com.yj.zbsdk.module.zb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.yj.zbsdk.R;
import com.yj.zbsdk.TaskApi;
import com.yj.zbsdk.ZbSdk;
import com.yj.zbsdk.ZbSdkTest;
import com.yj.zbsdk.adapter.ZB_MyTaskListAdapter;
import com.yj.zbsdk.core.floating.AsoKeys;
import com.yj.zbsdk.core.flow.DeviceInfoTask;
import com.yj.zbsdk.core.flow.RequestCanceller;
import com.yj.zbsdk.core.manager.SdkConfig;
import com.yj.zbsdk.core.utils.ActivityMonitor;
import com.yj.zbsdk.core.utils.data.CacheStore;
import com.yj.zbsdk.data.zb_my_tasklist.ZbMyTaskData;
import com.yj.zbsdk.data.zb_my_tasklist.ZbMyTaskInfo;
import com.yj.zbsdk.data.zb_taskdetails.ZbTaskDetailsInfo;
import com.yj.zbsdk.image.DensityUtils2;
import com.yj.zbsdk.module.aso.ASO_TaskDetailsActivity;
import com.yj.zbsdk.module.presenter.ZB_TaskDetailsPresenter;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The crowd-task screens against the local server: home to submit, my orders, an appeal, an ASO task's floating window. */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the SDK's flow thread and settings are not shared with other tests.
@Config(instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.yj.zbsdk.screenstest"})
public class ZbScreensTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Starts the local server and the SDK afresh for every test.
        app = ZbSdkTest.startSdk();
    }

    @After
    public void tearDown() {
        // Drops the activity the SDK last saw resume, as ZbSdkTest.tearDown does.
        ActivityMonitor.getInstance().track(null);
    }

    // Polls up to 200 rounds, each advancing the main looper by 50 ms and sleeping 20 ms of real
    // time: about 10 s of looper time and at least 4 s of real time before it gives up.
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // One last idle runs what the final round posted, so the check below sees a settled main
        // thread.
        shadowOf(Looper.getMainLooper()).idle();
        // The failure message names the step that was awaited.
        if (!done.getAsBoolean()) fail("never got: " + what);
    }

    /**
     * A person reads a screen before tapping. The SDK ignores a reload of the same key within
     * 400 ms of the last (TaskRunner.schedule), so a tap sooner than that would reload nothing.
     */
    private static void readScreen() throws InterruptedException {
        Thread.sleep(400);
    }

    private void login(String userId) throws InterruptedException {
        SdkConfig.getInstance().setUserId(userId);
        SdkConfig.getInstance().setUserName("小林");
        SdkConfig.getInstance().setOpenId("o-" + userId);
        // Signed in afresh, as after a restart: one upload turns debug mode on for the process.
        SdkConfig.getInstance().setDebugMode(false);
        // The token from before sign-in, so any change marks the new one, whatever a previous test
        // left stored.
        String before = SdkConfig.getInstance().getUserToken();
        // No callback is passed here; the token change awaited below stands in for it.
        RequestCanceller.create("test-login-" + userId)
                .bindTask(new DeviceInfoTask())
                .getTaskStore().schedule();
        // Whichever upload runs first, this one or a flow the screens left running, stores the user's new token.
        await("login", () -> !Objects.equals(before, SdkConfig.getInstance().getUserToken()));
    }

    /** Signs the user in and applies for the task through the details screen's presenter. */
    private void loginAndApply(String userId, String taskId) throws InterruptedException {
        login(userId);
        StringBuilder applied = new StringBuilder();
        // The presenter is given a bare activity built only for it.
        new ZB_TaskDetailsPresenter(Robolectric.buildActivity(Activity.class).setup().get())
                .applyTask(true, taskId, () -> applied.append(taskId));
        // The callback appends the task id, so any length above zero means the apply went through.
        await("applied", () -> applied.length() > 0);
    }

    private Intent nextStarted(Class<?> screen) throws InterruptedException {
        AtomicReference<Intent> started = new AtomicReference<>();
        await(screen.getSimpleName(), () -> {
            // Each call removes one started intent, so intents of other screens are dropped while
            // polling and only one for the wanted class is kept.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) started.set(next);
            return started.get() != null;
        });
        return started.get();
    }

    private static RecyclerView.ViewHolder row(Activity screen, int list, int position) throws InterruptedException {
        return row(screen.getWindow().getDecorView(), list, position);
    }

    private static RecyclerView.ViewHolder row(View screen, int list, int position) throws InterruptedException {
        RecyclerView recycler = screen.findViewById(list);
        // findViewHolderForAdapterPosition is null until the row is laid out, so this also waits
        // for the list's data to load.
        await("row " + position, () -> recycler.findViewHolderForAdapterPosition(position) != null);
        return recycler.findViewHolderForAdapterPosition(position);
    }

    private static String status(String taskId) throws InterruptedException {
        AtomicReference<ZbTaskDetailsInfo> info = new AtomicReference<>();
        TaskApi.getInstance().getZbTaskDetail(taskId, false, 0, info::set);
        await("details of " + taskId, () -> info.get() != null);
        // The server's apply status: the tests read "1" after applying, "2" after submitting and
        // "5" after giving up.
        return info.get().getZbTaskDetailsDataData().apply_task_status;
    }

    @Test
    public void aTaskFromTheHomeListIsAppliedForGivenItsScreenshotAndSubmitted() throws Exception {
        login("u-submit");
        // Robolectric records started activities without launching them, so each next screen is
        // built from the intent nextStarted returns.
        Activity home = Robolectric.buildActivity(ZB_TaskHomeActivity.class).setup().get();
        row(home, R.id.mRecyclerView, 0).itemView.performClick();

        ZB_TaskDetailsActivity details = Robolectric.buildActivity(ZB_TaskDetailsActivity.class,
                nextStarted(ZB_TaskDetailsActivity.class)).setup().get();
        TextView title = details.findViewById(R.id.tv_title);
        // The seeded task's title marks the details as loaded.
        await("details", () -> "星球冒险试玩".equals(title.getText().toString()));
        readScreen();
        // Before applying, this button applies; once applied, the same button submits, as below.
        details.findViewById(R.id.btnApply).performClick();
        await("applied", () -> "1".equals(details.mData.apply_task_status));
        assertEquals("1", status("301"));

        pickScreenshot(details);
        // The first validation item's upContent is set once the server has accepted the picked
        // screenshot.
        await("upload", () -> details.getValidateAdapter().getData().get(0).upContent != null);
        // The stored value is the server path of the upload.
        assertTrue(details.getValidateAdapter().getData().get(0).upContent.contains("/user/img/"));

        details.findViewById(R.id.btnApply).performClick();
        await("submitted", () -> {
            // Until a dialog exists, the condition stays false instead of throwing.
            TextView shown = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title);
            return shown != null && shown.getText().toString().equals("提交成功");
        });
        assertEquals("2", status("301"));
    }

    /** The screenshot step opens the picker; the picked file is uploaded. */
    private void pickScreenshot(Activity details) throws Exception {
        row(details, R.id.mTaskValidateRecyclerView, 0).itemView.performClick();
        // The picker is started for a result from the details activity and asks for images.
        Intent pick = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals("image/*", pick.getType());
        File shot = new File(app.getCacheDir(), "shot.png");
        // A real 40x60 PNG, so the upload has image data to send.
        try (FileOutputStream out = new FileOutputStream(shot)) {
            android.graphics.Bitmap.createBitmap(40, 60, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // Hands back the file's URI as a picker would.
        shadowOf(details).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
    }

    private static boolean asoTipsShown() {
        android.app.Dialog latest = ShadowDialog.getLatestDialog();
        TextView message = latest == null ? null : latest.findViewById(android.R.id.message);
        // The tips dialog is recognised by its message text, and only while it is showing.
        return latest != null && latest.isShowing() && message != null && message.getText().toString().contains("应用商店搜索关键词");
    }

    /** The ASO tips come before a submission until confirmed once; the next user's submission goes straight through. */
    @Test
    public void asoTipsConfirmedOnceAreNotAskedAgain() throws Exception {
        // Two users apply for the same task 401 one after the other in the same process.
        for (String user : new String[]{"u-tips-1", "u-tips-2"}) {
            loginAndApply(user, "401");
            // The last user's screen reloaded these details moments ago.
            readScreen();
            ActivityController<ASO_TaskDetailsActivity> screen = Robolectric.buildActivity(ASO_TaskDetailsActivity.class,
                    new Intent(app, ASO_TaskDetailsActivity.class).putExtra("id", "401")).setup();
            ASO_TaskDetailsActivity details = screen.get();
            TextView title = details.findViewById(R.id.tv_title);
            await("details", () -> "应用商店搜索下载天气通".equals(title.getText().toString()));
            // The floating window has seen the trial through.
            CacheStore.getInstance().put(AsoKeys.KEY_TASK_IS_END + "401", true);
            pickScreenshot(details);
            await("upload", () -> details.getValidateAdapterLazy().getData().get(0).upContent != null);
            details.findViewById(R.id.btnApply).performClick();
            // Only the first user sees the tips and confirms them; the second expects none, so the
            // confirmation outlives the change of user.
            if (user.equals("u-tips-1")) {
                assertTrue(asoTipsShown());
                ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            } else {
                assertFalse(asoTipsShown());
            }
            await("submitted", () -> {
                TextView shown = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title);
                return ShadowDialog.getLatestDialog().isShowing() && shown != null && shown.getText().toString().equals("提交成功");
            });
            // Dismissed and destroyed so the next round finds its own dialog and screen.
            ShadowDialog.getLatestDialog().dismiss();
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void aHomeRefreshWhoseTipsRequestFailsStillEnds() throws Exception {
        login("u-expired");
        // A token the server doesn't know: the tips request gets an error answer.
        SdkConfig.getInstance().setToken("expired");
        // Building the screen starts the refresh with the unknown token in place.
        Activity home = Robolectric.buildActivity(ZB_TaskHomeActivity.class).setup().get();
        SmartRefreshLayout refresh = home.findViewById(R.id.refresh);
        // The pull starts with the screen; given time for the failed answer, it has ended.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // None means the refresh ended even though the tips request failed.
        assertEquals(RefreshState.None, refresh.getState());
    }

    @Test
    public void myOrdersListTheAppliedTaskUnderItsTabAndGiveItUp() throws Exception {
        loginAndApply("u-orders", "303");

        ZbSdk.getInstance().openMyOrderReceiving(1);
        Activity orders = Robolectric.buildActivity(ZB_MyOrderReceivingActivity.class,
                nextStarted(ZB_MyOrderReceivingActivity.class)).setup().get();
        // The shown tab (待提交) is the one resumed.
        View tab = null;
        // Only the resumed fragment is taken, since the manager can hold other tabs' fragments
        // too.
        for (Fragment page : ((FragmentActivity) orders).getSupportFragmentManager().getFragments()) {
            if (page instanceof ZB_MyOrderReceivingFragment && page.isResumed()) tab = page.requireView();
        }
        View task = row(tab, R.id.mRecyclerView, 0).itemView;
        assertEquals("短视频关注", ((TextView) task.findViewById(R.id.itemTitle)).getText().toString());
        assertEquals("待提交", ((TextView) task.findViewById(R.id.itemStatus)).getText().toString());

        readScreen();
        task.findViewById(R.id.btnGiveUp).performClick();
        // button1 is the positive button of the confirm dialog.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        RecyclerView list = tab.findViewById(R.id.mRecyclerView);
        // The order leaves the list once the server accepts that it was given up.
        await("given up", () -> list.getAdapter().getItemCount() == 0);
        assertEquals("5", status("303"));
        AtomicReference<ZbMyTaskInfo> all = new AtomicReference<>();
        // Asked again, the server lists no task for this user.
        TaskApi.getInstance().getMyTaskList(1, "-1", all::set);
        await("my tasks", () -> all.get() != null);
        assertTrue(all.get().getZbMyTaskData().isEmpty());
    }

    // Native graphics mode renders real pixels into the bitmap, so the dot's colour can be read.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aRejectedOrderWithANewReminderShowsARedDotOnItsReasonButton() {
        ZbMyTaskData order = new ZbMyTaskData();
        order.status = "2";
        order.has_new_remind = true;
        order.tip = "";
        order.task = new ZbMyTaskData.Task();
        ZB_MyTaskListAdapter adapter = new ZB_MyTaskListAdapter(app, new ArrayList<>(List.of(order)));
        // Any ViewGroup serves as the parent for inflating the row.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder(holder, 0);
        Bitmap button = ((BitmapDrawable) holder.itemView.findViewById(R.id.btnReason).getBackground()).getBitmap();
        // The dot is centred 4 dp in from the top-right corner.
        int inset = DensityUtils2.dip2px(4f);
        // A pixel 4 dp in from the top and right edges must be pure red.
        assertEquals(Color.RED, button.getPixel(button.getWidth() - inset, inset));
    }

    @Test
    public void anAppealIsOpenedWithItsReasonReadAndCancelled() throws Exception {
        // The seed has task 4001 of this user rejected.
        login("u-appeal");
        // The reason screen reads the order from the user_task_id extra.
        Activity reason = Robolectric.buildActivity(ZB_AddAppealReasonActivity.class,
                new Intent(app, ZB_AddAppealReasonActivity.class).putExtra("user_task_id", "4001")).setup().get();
        ((EditText) reason.findViewById(R.id.zb_simple_input)).setText("截图就是注册成功页");
        reason.findViewById(R.id.zb_simple_button).performClick();
        // The screen finishes once the appeal is sent.
        await("appeal sent", reason::isFinishing);

        Intent chatIntent = new Intent(app, ZB_AppealChatActivity.class).putExtra("user_task_id", "4001");
        ZB_AppealChatActivity chat = Robolectric.buildActivity(ZB_AppealChatActivity.class, chatIntent).setup().get();
        View first = row(chat, R.id.mRecyclerView, 0).itemView;
        // The chat's first row carries the reason just sent.
        assertTrue(text(first).contains("截图就是注册成功页"));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.tv_store_jz_countdown).getVisibility());

        chat.findViewById(R.id.tv_cancel_appeal).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // Confirming the cancel closes the chat.
        await("cancelled", chat::isFinishing);

        ZB_AppealChatActivity again = Robolectric.buildActivity(ZB_AppealChatActivity.class, chatIntent).setup().get();
        // The reopened chat must show a second row before its buttons are checked.
        row(again, R.id.mRecyclerView, 1);
        // With the appeal cancelled, only the close action is offered.
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_close_appeal).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.tv_cancel_appeal).getVisibility());
    }

    @Test
    public void eachOrderTabListsItsOwnOrdersAndARejectedOneIsAppealedFromItsReason() throws Exception {
        // The seed has one order of this user in each state: 4005 to submit, 4002 in review, 4003 rejected, 4004 done.
        login("u-tabs");
        ZbSdk.getInstance().openMyOrderReceiving(0);
        ZB_MyOrderReceivingActivity orders = Robolectric.buildActivity(ZB_MyOrderReceivingActivity.class,
                nextStarted(ZB_MyOrderReceivingActivity.class)).setup().get();
        // Index 0 is the all-orders tab, which has no single status; tabs 1 to 4 follow the seeded
        // states in the order listed above.
        String[] states = {null, "待提交", "审核中", "未通过", "已完成"};
        for (int i = 0; i < states.length; i++) {
            // Switching tabs reloads a list, so each switch first waits out the 400 ms repeat
            // window.
            readScreen();
            ((androidx.viewpager.widget.ViewPager) orders.findViewById(R.id.viewPager)).setCurrentItem(i);
            // Fragments are indexed like the pager's tabs.
            RecyclerView list = orders.getFragments().get(i).requireView().findViewById(R.id.mRecyclerView);
            // The all-orders tab lists the 4 seeded orders; every other tab lists 1.
            int shown = i == 0 ? 4 : 1;
            await("tab " + i, () -> list.getAdapter().getItemCount() == shown);
            if (i > 0) assertEquals(states[i], ((TextView) row(list, R.id.mRecyclerView, 0).itemView.findViewById(R.id.itemStatus)).getText().toString());
        }

        // 查看原因 on the rejected order shows its review records; 申诉 there asks for a reason, which opens the appeal.
        RecyclerView rejected = orders.getFragments().get(3).requireView().findViewById(R.id.mRecyclerView);
        // Tab 3 holds the rejected order 4003.
        row(rejected, R.id.mRecyclerView, 0).itemView.findViewById(R.id.btnReason).performClick();
        Intent reasonIntent = nextStarted(ZB_RejectDetailsActivity.class);
        Activity reason = Robolectric.buildActivity(ZB_RejectDetailsActivity.class, reasonIntent).setup().get();
        // text puts each child view on its own line, so the reason and its time sit on two lines.
        assertTrue(text(row(reason, R.id.mRvAuditRecord, 0).itemView).contains("截图不是首页\n2026-12-02 17:45:00"));
        reason.findViewById(R.id.btnComplaint2).performClick();
        // Confirming the dialog starts the appeal-reason screen.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        Activity appeal = Robolectric.buildActivity(ZB_AddAppealReasonActivity.class, nextStarted(ZB_AddAppealReasonActivity.class)).setup().get();
        ((EditText) appeal.findViewById(R.id.zb_simple_input)).setText("截图就是首页");
        appeal.findViewById(R.id.zb_simple_button).performClick();
        await("appeal sent", appeal::isFinishing);

        // The appeal badge counts it; with the appeal open, 申诉 goes straight to its chat.
        Activity again = Robolectric.buildActivity(ZB_MyOrderReceivingActivity.class, new Intent(app, ZB_MyOrderReceivingActivity.class)).setup().get();
        TextView badge = again.findViewById(R.id.btnAppeal).findViewById(R.id.tv_num);
        await("badge", () -> "1".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE);
        Activity reasonAgain = Robolectric.buildActivity(ZB_RejectDetailsActivity.class, reasonIntent).setup().get();
        // The status mark shows once the details report an open appeal.
        await("appeal open", () -> reasonAgain.findViewById(R.id.iv_status).getVisibility() == View.VISIBLE);
        reasonAgain.findViewById(R.id.btnComplaint).performClick();
        // The chat opens for the rejected order 4003.
        assertEquals("4003", nextStarted(ZB_AppealChatActivity.class).getSerializableExtra("user_task_id"));
    }

    @Test
    public void anAppliedAsoTaskShowsItsDetailsWithItsDownloadBox() throws Exception {
        loginAndApply("u-aso", "401");

        Activity details = Robolectric.buildActivity(com.yj.zbsdk.module.aso.ASO_TaskDetailsActivity.class,
                new Intent(app, com.yj.zbsdk.module.aso.ASO_TaskDetailsActivity.class).putExtra("id", "401")).setup().get();
        TextView title = details.findViewById(R.id.tv_title);
        await("details", () -> "应用商店搜索下载天气通".equals(title.getText().toString()));
        assertEquals(View.VISIBLE, details.findViewById(R.id.boxDownProgress).getVisibility());
        assertEquals("继续任务", ((TextView) details.findViewById(R.id.tvDownProgress)).getText().toString());
    }

    @Test
    public void applyingForAnAsoTaskStartsItsChainWithTheFloatingWindowShowingItsSteps() throws Exception {
        // Usage access and overlays granted, the market installed, the user in the app.
        login("u-floating");
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ShadowSettings.setCanDrawOverlays(true);
        PackageInfo market = new PackageInfo();
        market.packageName = "com.example.market";
        shadowOf(app.getPackageManager()).installPackage(market);
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // The host app is the foreground package as the chain starts.
        shadowOf(usage).addEvent(app.getPackageName(), System.currentTimeMillis(), UsageEvents.Event.ACTIVITY_RESUMED);

        ActivityController<ASO_TaskDetailsActivity> details = Robolectric.buildActivity(ASO_TaskDetailsActivity.class,
                new Intent(app, ASO_TaskDetailsActivity.class).putExtra("id", "401")).setup();
        TextView title = details.get().findViewById(R.id.tv_title);
        await("details", () -> "应用商店搜索下载天气通".equals(title.getText().toString()));
        readScreen();
        // The tap applies for the task and starts its chain.
        details.get().findViewById(R.id.btnApply).performClick();
        TextView progress = details.get().findViewById(R.id.tvDownProgress);
        // The label changes once the chain has opened the market.
        await("market opened", () -> "打开应用市场".equals(progress.getText().toString()));
        // A resume event for the market is how the chain sees it running.
        shadowOf(usage).addEvent("com.example.market", System.currentTimeMillis(), UsageEvents.Event.ACTIVITY_RESUMED);

        // In the market, the window on top tells where the app ranks.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // text flattens each attached window's views so the expected hint can be found in any of
        // them.
        await("floating window", () -> windows.getViews().stream().anyMatch(v -> v.isAttachedToWindow() && text(v).contains("3 位左右，找到相同软件")));
        details.pause().stop().destroy();
    }

    // Flattens a view tree: a TextView gives its text, a group gives its children's text each
    // followed by a newline, and any other view gives nothing. For example, a row of two TextViews
    // "a" and "b" gives "a\nb\n".
    private static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) all.append(text(group.getChildAt(i))).append('\n');
        }
        return all.toString();
    }

    /** Searching a term already in the history moves it to the front and keeps the others. */
    @Test
    public void aRepeatedSearchMovesItsTermToTheFrontOfTheHistory() {
        ZB_SearchActivity search = Robolectric.buildActivity(ZB_SearchActivity.class).setup().get();
        EditText field = search.findViewById(R.id.etSearch);
        // The third search repeats the second term.
        for (String term : new String[]{"天气", "视频", "视频"}) {
            field.setText(term);
            search.findViewById(R.id.btnSearch).performClick();
        }
        ViewGroup chips = search.findViewById(R.id.flowLayout);
        // A repeated term adds no chip: three searches leave two.
        assertEquals(2, chips.getChildCount());
        // The repeated term comes first, ahead of the older one.
        assertEquals("视频", ((TextView) chips.getChildAt(0)).getText().toString());
        assertEquals("天气", ((TextView) chips.getChildAt(1)).getText().toString());
    }
}
