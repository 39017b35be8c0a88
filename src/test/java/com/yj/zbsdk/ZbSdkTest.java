package com.yj.zbsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Process;


import com.yj.zbsdk.core.flow.DeviceInfoTask;
import com.yj.zbsdk.core.flow.RequestCanceller;
import com.yj.zbsdk.core.manager.SdkConfig;
import com.yj.zbsdk.core.utils.ActivityMonitor;
import com.yj.zbsdk.cpa.CpaTaskInfo;
import com.yj.zbsdk.data.ZbTaskInfo;
import com.yj.zbsdk.data.zb_taskdetails.ZbTaskDetailsInfo;
import com.yj.zbsdk.module.presenter.ZB_TaskDetailsPresenter;
import com.yj.zbsdk.module.zb.ZB_AppealActivity;
import com.yj.zbsdk.module.zb.ZB_MyOrderReceivingActivity;
import com.yj.zbsdk.module.zb.ZB_TaskHomeActivity;
import com.yj.zbsdk.module.zb.ZB_VipSendActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import localserver.LocalBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The task SDK against the local server: login, the task list, applying, the CPA list, openers. */
@RunWith(RobolectricTestRunner.class)
public class ZbSdkTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        LocalBackend.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The builder stores the app key as the app id and the channel as the app key.
        ZbSdk.builder(app).setAppKey("zb-test-app").setChannel("zbchannel").setDebugMode(false).init();
        SdkConfig.getInstance().setDebugMode(false);
        SdkConfig.getInstance().setAppId("zb-test-app");
        SdkConfig.getInstance().setAppKey("zbchannel");
    }

    @After
    public void tearDown() {
        // The SDK asks for permissions from the activity it saw resume last; this test's
        // activities go with the test.
        ActivityMonitor.getInstance().track(null);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The login step (DeviceInfoTask, as ZbSdk.postUserInfo runs it) for a host user. */
    private String login(String userId) throws InterruptedException {
        SdkConfig.getInstance().setUserId(userId);
        SdkConfig.getInstance().setUserName("小林");
        SdkConfig.getInstance().setOpenId("o-" + userId);
        AtomicReference<String> token = new AtomicReference<>();
        RequestCanceller.create("test-login-" + userId)
                .bindTask(new DeviceInfoTask(token::set))
                .getTaskStore().schedule();
        await(() -> token.get() != null);
        return token.get();
    }

    @Test
    public void loginStoresTheTokenTheServerIssued() throws Exception {
        String token = login("u-login");
        assertNotNull(token);
        assertEquals(32, token.length());
        await(() -> token.equals(SdkConfig.getInstance().getUserToken()));
        assertEquals(token, SdkConfig.getInstance().getUserToken());
    }

    @Test
    public void theTaskListShowsTheServersTasksAndApplyingChangesTheTaskOnTheServer() throws Exception {
        login("u-home");
        // The loader the task home and the search page page through.
        AtomicReference<ZbTaskInfo> page = new AtomicReference<>();
        ZbSdk.getInstance().loadZbTaskList(1, "", page::set);
        await(() -> page.get() != null);
        assertEquals(10, page.get().getZbTaskInfoData().size());
        assertEquals("301", page.get().getZbTaskInfoData().get(0).id);
        assertEquals(2, page.get().getTotalPage());

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<ZbTaskDetailsInfo> before = new AtomicReference<>();
        TaskApi.getInstance().getZbTaskDetail("304", false, 0, before::set);
        await(() -> before.get() != null);
        assertEquals("5", before.get().getZbTaskDetailsDataData().apply_task_status);

        ZB_TaskDetailsPresenter presenter = new ZB_TaskDetailsPresenter(home);
        List<String> applied = new ArrayList<>();
        presenter.applyTask(true, "304", () -> applied.add("304"));
        await(() -> !applied.isEmpty());
        assertEquals(List.of("304"), applied);
        assertFalse(presenter.taskId.isEmpty());

        AtomicReference<ZbTaskDetailsInfo> after = new AtomicReference<>();
        TaskApi.getInstance().getZbTaskDetail("304", false, 0, after::set);
        await(() -> after.get() != null);
        assertEquals("1", after.get().getZbTaskDetailsDataData().apply_task_status);
        assertEquals(presenter.taskId, after.get().getZbTaskDetailsDataData().user_task_id);
    }

    @Test
    public void theEncryptedCpaListRoundTripsAndInstalledIdleTasksAreDropped() throws Exception {
        AtomicReference<List<CpaTaskInfo>> tasks = new AtomicReference<>();
        TaskApi.getInstance().getCpaTaskList(tasks::set);
        await(() -> tasks.get() != null);
        assertEquals(2, tasks.get().size());
        assertEquals("体验记账本", tasks.get().get(0).getTaskName());
        assertTrue(tasks.get().get(1).isUnderway());
        assertEquals(72, tasks.get().get(1).getLockedTaskId());

        // Installed apps are dropped unless their task is underway.
        for (String pkg : new String[]{"com.example.ledger", "com.example.weather"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        AtomicReference<List<CpaTaskInfo>> again = new AtomicReference<>();
        TaskApi.getInstance().getCpaTaskList(again::set);
        await(() -> again.get() != null);
        assertEquals(1, again.get().size());
        assertEquals(72, again.get().get(0).getId());

        // 放弃 in the dialog of a task locked by another (71 names 72) releases 72: no longer underway, so dropped too.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ZbSdk.getInstance().startCpaTask(Robolectric.buildActivity(Activity.class).setup().get(), tasks.get().get(0), again.get().get(0));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        List<CpaTaskInfo> left = again.get();
        for (int i = 0; i < 20 && !left.isEmpty(); i++) {
            AtomicReference<List<CpaTaskInfo>> next = new AtomicReference<>();
            TaskApi.getInstance().getCpaTaskList(next::set);
            await(() -> next.get() != null);
            left = next.get();
        }
        assertTrue(left.isEmpty());
    }

    @Test
    public void openersStartTheirScreens() throws Exception {
        // The SDK starts its screens from the activity it saw resume last.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ZbSdk.getInstance().openMyOrderReceiving(2);
        Intent orders = shadowOf(host).getNextStartedActivity();
        assertEquals(ZB_MyOrderReceivingActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(2, orders.getIntExtra("index", -1));

        ZbSdk.getInstance().openVipSend(host);
        assertEquals(ZB_VipSendActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        ZbSdk.getInstance().openAppealList();
        assertEquals(ZB_AppealActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        ZbSdk.getInstance().loadDefaultPostInfo();
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(ZB_TaskHomeActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
