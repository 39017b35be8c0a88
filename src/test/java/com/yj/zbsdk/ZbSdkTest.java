package com.yj.zbsdk;

import static com.zaltavia.testsupport.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Process;


import com.yj.zbsdk.core.flow.DeviceInfoTask;
import com.yj.zbsdk.core.flow.RequestCanceller;
import com.yj.zbsdk.core.manager.SdkConfig;
import com.yj.zbsdk.core.utils.ActivityMonitor;
import com.yj.zbsdk.cpa.CpaTaskInfo;
import com.zaltavia.module_common.init.SdkInitHelper;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The task SDK against the local server: login and the CPA list. */
@RunWith(RobolectricTestRunner.class)
public class ZbSdkTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = startSdk();
    }

    /** The SDK set up against the local server, as the tests of its screens need it too. */
    public static Application startSdk() throws Exception {
        LocalBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As the app starts it (its id and key are the local server's test app).
        SdkInitHelper.init(app);
        SdkConfig.getInstance().setDebugMode(false);
        SdkConfig.getInstance().setAppId("zb-test-app");
        SdkConfig.getInstance().setAppKey("zbchannel");
        return app;
    }

    @After
    public void tearDown() {
        // The SDK asks for permissions from the activity it saw resume last; this test's
        // activities go with the test.
        ActivityMonitor.getInstance().track(null);
    }

    /** The login step (DeviceInfoTask, as ZbSdk.postUserInfo runs it) for a host user. */
    private String login(String userId) {
        SdkConfig.getInstance().setUserId(userId);
        SdkConfig.getInstance().setUserName("小林");
        SdkConfig.getInstance().setOpenId("o-" + userId);
        AtomicReference<String> token = new AtomicReference<>();
        RequestCanceller.create("test-login-" + userId)
                .bindTask(new DeviceInfoTask(token::set))
                .getTaskStore().schedule();
        waitFor(() -> token.get() != null);
        return token.get();
    }

    @Test
    public void loginStoresTheTokenTheServerIssued() throws Exception {
        String token = login("u-login");
        assertNotNull(token);
        waitFor(() -> token.equals(SdkConfig.getInstance().getUserToken()));
        // The host reads back the user it signed in, not the device info.
        assertEquals("u-login", ZbSdk.getInstance().getUserId());
    }

    @Test
    public void theEncryptedCpaListRoundTripsAndInstalledIdleTasksAreDropped() throws Exception {
        AtomicReference<List<CpaTaskInfo>> tasks = new AtomicReference<>();
        TaskApi.getInstance().getCpaTaskList(tasks::set);
        waitFor(() -> tasks.get() != null);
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
        waitFor(() -> again.get() != null);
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
            waitFor(() -> next.get() != null);
            left = next.get();
        }
        assertTrue(left.isEmpty());
    }
}
