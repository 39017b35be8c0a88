/*
 * Drives a task owner's paid promotions and the fast award under Robolectric, against a local
 * backend that is started once and shared by every test in the class. Each test signs in its own
 * device user, hosts the owner's task-list fragment in a bare activity, and moves through dialogs
 * by clicking views. It polls with waitFor until asynchronous server replies have reached the UI.
 * The topInfo and refreshInfo helpers send signed requests straight to the crowd-task service, so
 * a test can compare what the server stored with what the UI showed. Steps rely on ShadowDialog's
 * latest dialog, so they must run in order: each click opens the dialog that the following lines
 * read.
 */
package com.zaltavia.module_mine;

import static com.zaltavia.testsupport.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltavia.frame.api.CommonService;
import com.zaltavia.frame.api.RetrofitManagerZb;
import com.zaltavia.frame.api.bean.ZbAdUserTaskRefreshInfoData;
import com.zaltavia.frame.api.bean.ZbAdUserTaskTopAndRecommendInfoData;
import com.zaltavia.frame.api.dto.ZbIdAndTypeReq;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.module_mine.fragment.MineZbStoreListFragment;
import com.zaltavia.frame.common.manager.ArouterNavigator;
import com.zaltavia.module_mine.activity.WelfareFastAwardActivity;
import com.zaltavia.module_login.mvvm.factory.LoginModelFactory;
import com.zaltavia.module_login.mvvm.viewmodel.LoginViewModel;
import com.zaltavia.module_mine.skinsign.PinTopDialog;
import com.zaltavia.module_mine.skinsign.TopTaskDialog;
import com.zaltavia.testsupport.ShadowClassUtils;
import com.zaltavia.utils.Utils;
import com.zaltavia.utils.coder.MD5Coder;
import com.zaltavia.utils.sp.SPUtils;

import java.lang.reflect.Field;
import java.time.Duration;

import localserver.LocalBackend;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.BeforeClass;
import com.zaltavia.testsupport.Backend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A task owner's promotions (pin to top, scheduled refresh) from the task list, and the fast award, against the local backend. */
@RunWith(RobolectricTestRunner.class)
public class TaskPromotionTest {

    /**
     * The backend keeps its state across tests, which is why each test signs in under a different
     * device name.
     */
    @BeforeClass
    public static void backend() throws Exception {
        LocalBackend.start();
    }

    @Before
    public void init() throws Exception {
        // Robolectric gives every test a fresh Application, so the utilities must be initialised
        // again before each test.
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        ShadowClassUtils.reset();
    }

    /** Signs a new device's user in; the local crowd-task server knows the user by the same token. */
    private static void login(String device) throws Exception {
        Backend.signIn(device, "新用户");
        // Copies the sign-in token into the crowd-task token slot, so requests built by
        // RetrofitManagerZb carry the same identity as the signed-in user.
        TokenManager.saveZBToken(TokenManager.getToken());
    }

    private static AppCompatActivity host() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Serialises the request the way the manager does and returns the signature through sign[0].
     * The signature is the MD5 of the JSON with its character count appended, so a 40-character
     * body is hashed as the body followed by "40". The one-element array lets the caller get back
     * both the body and the signature.
     */
    private static RequestBody zbBody(Object req, String[] sign) {
        String json = RetrofitManagerZb.getInstance().getParamsZb(req);
        sign[0] = MD5Coder.encode(json + json.length());
        return RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), json);
    }

    private static CommonService zb() {
        return RetrofitManagerZb.getInstance().getmRetrofit().create(CommonService.class);
    }

    private static ZbAdUserTaskTopAndRecommendInfoData topInfo(String taskId) {
        String[] sign = new String[1];
        RequestBody body = zbBody(new ZbIdAndTypeReq(taskId, 1), sign);
        // blockingFirst holds the test thread until the local server answers, so the returned data
        // is current when the next assertion runs.
        return zb().getTopAndRecommendInfo(sign[0], body).blockingFirst().data;
    }

    private static ZbAdUserTaskRefreshInfoData refreshInfo(String taskId) {
        String[] sign = new String[1];
        // The refresh query carries the task id in the path and signs a body built from null
        // parameters.
        RequestBody body = zbBody(null, sign);
        return zb().getRefreshInfo(taskId, sign[0], body).blockingFirst().data;
    }

    private static View firstRow(RecyclerView tasks) {
        // A RecyclerView creates no children until it has been measured and laid out, so without
        // this pass getChildAt(0) would be null. Repeating the pass on every call also rebinds
        // rows after the data changes.
        tasks.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        tasks.layout(0, 0, 1080, 1920);
        return tasks.getChildAt(0);
    }

    /** Shows the owner's task list and taps one of the first row's buttons, then waits for the dialog it opens. */
    private static Dialog tapFirstTask(RecyclerView tasks, int button) throws InterruptedException {
        // Keeps the dialog that was newest before the click, so the wait ends only when a
        // different dialog appears and not on a stale one from an earlier step.
        Dialog before = ShadowDialog.getLatestDialog();
        firstRow(tasks).findViewById(button).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    private static RecyclerView taskList() throws InterruptedException {
        AppCompatActivity activity = host();
        MineZbStoreListFragment page = MineZbStoreListFragment.newInstance(0);
        // commitNow attaches the fragment synchronously, so requireView works on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView tasks = page.requireView().findViewById(R.id.rv_tasks);
        // The local server lists two tasks for a new owner; reading rows before both arrive would
        // give the wrong first row.
        waitFor(() -> tasks.getAdapter().getItemCount() == 2);
        return tasks;
    }

    /**
     * Opens the payment step of pinning the first task to the top for some hours, with what the
     * pin-to-top dialog hands it after its slide-out: the server's hourly price times the hours and
     * the server's balances. (The pin-to-top dialog itself re-centres on every layout pass, which
     * asks for another layout; under Robolectric's frame clock that never settles.)
     */
    private static Dialog pinFor(AppCompatActivity activity, int hours) {
        // The price must be a whole-number string because of the parseInt below; at 2 per hour,
        // three hours total 6.
        ZbAdUserTaskTopAndRecommendInfoData state = topInfo("801");
        AlertDialog settings = new AlertDialog.Builder(activity).create();
        PinTopDialog.INSTANCE.showTopDialog(activity, state, new LinearLayout(activity), settings, hours,
                hours * Integer.parseInt(state.getPrice()), state.getBalance(), state.getInvite_balance());
        // showTopDialog opens the payment step as the newest dialog, and this returns that dialog.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void pinningToTopChargesTheBalanceOnceAndAShortBalanceOpensTopUp() throws Exception {
        login("promo-top-device");
        RecyclerView tasks = taskList();
        String taskId = "801";
        // A new user starts with a balance of 20.00.
        assertEquals("20.00", topInfo(taskId).getBalance());

        AppCompatActivity activity = (AppCompatActivity) tasks.getContext();
        Dialog pay = pinFor(activity, 3);
        assertEquals("置顶时长3小时", text(pay, R.id.tv_title1));
        pay.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> !pay.isShowing());
        // Three hours at 2 each leave 20.00 − 6 = 14.00, which shows the charge was taken once.
        assertEquals("14.00", topInfo(taskId).getBalance());
        // The row's status text changes only after the list refetches, so the check is polled and
        // firstRow re-lays out the list each time.
        waitFor(() -> ((TextView) firstRow(tasks).findViewById(R.id.tv_task_status)).getText().toString().contains("置顶中"));

        // 10 hours cost 20 with 14 left: the payment step offers the top-up page instead of paying.
        Dialog tooDear = pinFor(activity, 10);
        tooDear.findViewById(R.id.tv_confirm).performClick();
        // With too little balance the click opens a notice dialog instead of paying.
        Dialog shortBalance = ShadowDialog.getLatestDialog();
        assertEquals("账户余额不足，支付失败", text(shortBalance, R.id.tv_msg));
        // Reflection flips ARouter's internal debuggable flag so an unregistered route can be seen
        // in a toast. The finally block turns it off again, so the flag does not carry into later
        // tests.
        Field debug = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("debuggable");
        debug.setAccessible(true);
        debug.set(null, true); // a route with no page then shows its path in a toast
        try {
            shortBalance.findViewById(R.id.tv_ok).performClick();
        } finally {
            debug.set(null, false);
        }
        // Runs the main-looper work posted by the click, so the toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("/moduleMine/ZbPayBalanceActivity"));
        // Going to the top-up page also closes the payment step.
        assertTrue(!tooDear.isShowing());
    }

    private static void pickTime(Dialog settings, int field) throws InterruptedException {
        // Opening the time field shows a platform picker; accepting its default time with the
        // positive button is enough for this test.
        settings.findViewById(field).performClick();
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling delivers the picker's callback, which writes the chosen time into the settings
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An hourly price with a fraction part is multiplied as a decimal: a scheduled 6-hour top at 2.5 totals 15.0. */
    @Test
    public void aFractionalHourlyPriceIsTotalledAsADecimal() {
        AppCompatActivity activity = host();
        // Builds the pin state locally instead of fetching it, with an hourly price of "2.5" and a
        // scheduled length of 6 hours.
        TopTaskDialog.INSTANCE.show(activity, new ZbAdUserTaskTopAndRecommendInfoData("801", 1, "2.5", "20.00", "3.00", true,
                new ZbAdUserTaskTopAndRecommendInfoData.Info(0, 1, "08:00", 6)));
        // The total 2.5 × 6 is shown as a double's string, so it reads "15.0" rather than a
        // two-decimal amount.
        assertEquals("15.0", text(ShadowDialog.getLatestDialog(), R.id.tv_top_sum_amount2));
    }

    @Test
    public void aScheduledRefreshSavesItsIntervalAndCanBeStopped() throws Exception {
        login("promo-refresh-device");
        RecyclerView tasks = taskList();
        // Opens the refresh settings dialog from the first row's refresh button.
        Dialog settings = tapFirstTask(tasks, R.id.tv_task_refresh);
        settings.findViewById(R.id.iv_refresh2).performClick();
        pickTime(settings, R.id.fl_start_time);
        pickTime(settings, R.id.fl_end_time);
        settings.findViewById(R.id.fl_refresh_pl).performClick();
        // The interval picker opens asynchronously, so the test waits until its submit button can
        // be found.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        // Submitting without choosing keeps the picker's default, which is 10 minutes.
        assertEquals("每10分钟", text(settings, R.id.tv_refresh_pl));
        settings.findViewById(R.id.tv_auto_confirm).performClick();
        waitFor(() -> !settings.isShowing());

        String taskId = "801";
        ZbAdUserTaskRefreshInfoData saved = refreshInfo(taskId);
        // The server stores the interval in seconds: 10 minutes × 60 = 600.
        assertEquals(600, saved.getFresh_info().getInterval());
        assertEquals(1, saved.getFresh_info().getStatus());
        // The start time saved on the server matches the text the settings dialog shows.
        assertEquals(text(settings, R.id.tv_start_time), saved.getFresh_info().getStart_time());

        Dialog running = tapFirstTask(tasks, R.id.tv_task_refresh);
        // Reopening settings for a running refresh turns the confirm button into a pause button.
        assertEquals("暂停", text(running, R.id.tv_auto_confirm));
        running.findViewById(R.id.tv_auto_confirm).performClick();
        // Pausing asks for confirmation in a separate dialog, whose OK button this clicks.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitFor(() -> text(running, R.id.tv_auto_confirm).equals("确定"));
        assertEquals(0, refreshInfo(taskId).getFresh_info().getStatus());
        // Pausing sets the status to 0 but keeps the saved 600-second interval.
        assertEquals(600, refreshInfo(taskId).getFresh_info().getInterval());
    }

    @Test
    public void theFastAwardShowsTheServedAppAndCreditsCoinsOnlyOnceItIsInstalled() throws Exception {
        login("fast-award-device");
        Application app = RuntimeEnvironment.getApplication();
        // fetchNavigation saves the ad configuration into shared preferences, and the wait lasts
        // until the entry the award page needs is stored.
        LoginModelFactory.getInstance(app).create(LoginViewModel.class).fetchNavigation();
        waitFor(() -> SPUtils.getInstance().get("ad_express_dialog_new", "").contains("gdt-35"));
        // Opens the award page with route parameter 2.
        Intent open = new Intent(app, WelfareFastAwardActivity.class).putExtra(ArouterNavigator.KEY_PARAM, 2);
        Robolectric.buildActivity(WelfareFastAwardActivity.class, open).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog award = ShadowDialog.getLatestDialog();
        assertEquals("星球消消乐", text(award, R.id.tv_title));
        assertEquals("0.30", text(award, R.id.tv_amount));

        award.findViewById(R.id.tv_down).performClick();
        // Idles two seconds of main-looper time so delayed work from the download click runs
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // While the app is not installed, the click only starts a download: the dialog stays open
        // and a toast explains that the reward follows installation.
        assertTrue(award.isShowing());
        assertEquals("正在下载，安装后即可获得奖励~", ShadowToast.getTextOfLatestToast());

        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.starmatch";
        // Registers the served app's package with the shadow package manager, so the next click
        // finds it installed.
        shadowOf(app.getPackageManager()).installPackage(game);
        award.findViewById(R.id.tv_down).performClick();
        assertEquals("任务已完成，立即领取", text(award, R.id.tv_down));
        // Once installed, the click closes the award dialog and opens the reward dialog, which
        // shows 10 coins.
        assertTrue(!award.isShowing());
        waitFor(() -> ShadowDialog.getLatestDialog() != award);
        assertEquals("10", text(ShadowDialog.getLatestDialog(), com.zaltavia.view.R.id.tv_price));

        // A position the ad server has no ad for.
        SPUtils.getInstance().put("ad_express_dialog_new", "");
        // With the stored configuration emptied there is no ad for this position, so the page
        // shows a toast and finishes itself.
        WelfareFastAwardActivity none = Robolectric.buildActivity(WelfareFastAwardActivity.class, open).setup().get();
        waitFor(none::isFinishing);
        assertEquals("暂无可领取的奖励，请稍后再来", ShadowToast.getTextOfLatestToast());
    }
}
