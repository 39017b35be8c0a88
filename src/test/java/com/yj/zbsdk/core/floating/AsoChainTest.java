/*
 * Runs the chain on Robolectric's shadowed system services. setUp grants usage access, overlays
 * and storage, adds a recent foreground event and installs the target. Each test builds a chain
 * through a start helper, and the listener writes every step callback into events as text that the
 * tests poll with waitFor. Step numbers in those strings count from 1, so a two-step chain ends
 * with "finished:2" and the five-step chain with "finished:5". Tests move a waiting chain on only
 * by changing shadow state: installing or deleting a package, or adding a usage event.
 */
package com.yj.zbsdk.core.floating;

import static com.zaltavia.testsupport.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Looper;
import android.os.Process;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.yj.zbsdk.core.flow.ProgressInfo;
import com.yj.zbsdk.core.flow.RequestCanceller;
import com.yj.zbsdk.core.flow.StepInfo;
import com.yj.zbsdk.core.flow.TaskChainListener;
import com.yj.zbsdk.core.flow.TaskRunner;
import com.yj.zbsdk.core.manager.ActivityStack;
import com.yj.zbsdk.core.storage.PrefsStore;
import com.yj.zbsdk.core.base.BaseActivityTest.HostActivity;
import com.yj.zbsdk.core.floating.action.AppInstallAction;
import com.yj.zbsdk.core.floating.action.AppStoreInstallAction;
import com.yj.zbsdk.core.floating.action.AppTaskAction;
import com.yj.zbsdk.core.utils.AppContext;
import com.yj.zbsdk.core.utils.AppExitUtil;
import com.yj.zbsdk.core.utils.data.CacheStore;
import com.yj.zbsdk.data.aso_taskdetails.AsoTaskDetailsData;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/**
 * The ASO task chain as AsoFloatingWindow builds it (permissions, target-app check, store, install,
 * trial run): a target app already on the device is kept only when it is the install this task
 * recorded, otherwise it is uninstalled first; usage access refused in settings stops the chain;
 * an install from the store and the trial time finish it.
 */
@RunWith(RobolectricTestRunner.class)
public class AsoChainTest {

    /**
     * Installed in setUp with lastUpdateTime 1234, so every test that keeps this package as its
     * target starts with it on the device.
     */
    private static final String TARGET = "com.example.target";
    private Application app;
    /**
     * Callbacks append to it while the test thread polls it through waitFor, hence the
     * synchronized list.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() {
        // These tests do not go through SDK start-up, so the storage, context and activity holders
        // that the steps read are initialised directly.
        app = RuntimeEnvironment.getApplication();
        PrefsStore.init(app);
        AppContext.init(app);
        ActivityStack.init(app);
        // Usage access, overlay and storage are granted, and the host app was just in front.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Stamped one second ago, inside the 60-second window AppExitUtil queries, so the host
        // package reads as the foreground app.
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE))
                .addEvent(app.getPackageName(), System.currentTimeMillis() - 1000, UsageEvents.Event.ACTIVITY_RESUMED);
        PackageInfo target = new PackageInfo();
        target.packageName = TARGET;
        // targetInstalledByThisTaskIsKept records this same 1234 as its task's install time.
        target.lastUpdateTime = 1234L;
        shadowOf(app.getPackageManager()).installPackage(target);
    }

    /**
     * Only the id and the target package are filled in; the store, keyword and trial fields stay
     * unset for the two-step chains.
     */
    private AsoTaskDetailsData task(String id) {
        AsoTaskDetailsData data = new AsoTaskDetailsData();
        data.id = id;
        data.task_steps = new AsoTaskDetailsData.TaskSteps();
        data.task_steps.app_info = new AsoTaskDetailsData.AppInfo();
        data.task_steps.app_info.package_name = TARGET;
        return data;
    }

    /**
     * Just the permission step and the target check, so "finished:2" marks the end of such a
     * chain.
     */
    private TaskRunner start(String id) {
        return start(RequestCanceller.create(id, task(id))
                .addAction(new FloatingPermissionStep())
                .addAction(new AppCheckAction()));
    }

    /** The whole chain as AsoFloatingWindow builds it. */
    private TaskRunner startAll(AsoTaskDetailsData data) {
        return start(RequestCanceller.create(data.id, data)
                .addAction(new FloatingPermissionStep())
                .addAction(new AppCheckAction())
                .addAction(new AppStoreInstallAction())
                .addAction(new AppInstallAction())
                .addAction(new AppTaskAction()));
    }

    /**
     * The listener is attached before schedule, so the first step's callbacks are recorded too.
     */
    private TaskRunner start(RequestCanceller chain) {
        TaskRunner runner = chain
                .build()
                .addListener(new TaskChainListener() {
                    @Override
                    public void onStepInfo(TaskRunner r, ProgressInfo state, StepInfo info, int step, int total, boolean cancelled) {
                        events.add("info:" + info.getStepId());
                    }

                    @Override
                    public void onStepFinished(TaskRunner r, ProgressInfo state, int step, int total, boolean skipped, boolean cancelled) {
                        events.add("finished:" + step);
                    }

                    @Override
                    public void onStepStopped(TaskRunner r, ProgressInfo state, int step, int total, boolean cancelled) {
                        events.add("stopped:" + step);
                    }
                });
        runner.schedule();
        return runner;
    }

    /**
     * Stamped now, so the event falls in the last-minute window that AppExitUtil.isRunning and
     * getForegroundPackageName read.
     */
    private void resumed(String pkg) {
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE))
                .addEvent(pkg, System.currentTimeMillis(), UsageEvents.Event.ACTIVITY_RESUMED);
    }

    @Test
    public void targetInstalledByThisTaskIsKept() throws Exception {
        // The key is the prefix plus the task id, and the value equals setUp's lastUpdateTime for
        // the target.
        CacheStore.getInstance().put(AsoKeys.KEY_INSTALL_TIME_PREFIX + "kept", 1234L);
        start("kept");

        // Waiting for the second step to finish before checking means the uninstall step had every
        // chance to report.
        waitFor(() -> events.contains("finished:2"));
        assertTrue(events.contains("info:" + AsoStepID.REQUEST_EXTERNAL_STORAGE_SUCCESS));
        assertTrue(events.contains("info:" + AsoStepID.CHECK_TARGET_APP_INSTALL_CONDITION));
        assertFalse(events.contains("info:" + AsoStepID.UNINSTALL_TARGET_APP));
        assertTrue(app.getPackageManager().getPackageInfo(TARGET, 0) != null);
    }

    @Test
    public void targetInstalledBeforeTheTaskIsUninstalledFirst() throws Exception {
        // No install time is recorded for "fresh", so the installed target counts as installed
        // before the task.
        start("fresh");

        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda keeps it in the
        // array for the checks below.
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        Intent uninstall = started[0];
        // Running queued main-thread work first lets pending step callbacks reach events before
        // they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains("info:" + AsoStepID.UNINSTALL_TARGET_APP));
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + TARGET, uninstall.getDataString());
        // The check step stays open while the target is still installed.
        assertFalse(events.contains("finished:2"));

        // Removing the package is what lets the waiting check step finish.
        shadowOf(app.getPackageManager()).deletePackage(TARGET);
        waitFor(() -> events.contains("finished:2"));
        assertTrue(events.contains("info:" + AsoStepID.UNINSTALL_TARGET_APP_SUCCESS));
    }

    @Test
    public void usageAccessNotGrantedInSettingsStopsTheChainAtItsFirstStep() throws Exception {
        // Any mode other than MODE_ALLOWED makes AppExitUtil.hasUsageStatsPermission return false.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        ResolveInfo settingsScreen = new ResolveInfo();
        settingsScreen.activityInfo = new ActivityInfo();
        settingsScreen.activityInfo.packageName = "com.android.settings";
        settingsScreen.activityInfo.name = "UsageAccessSettings";
        // Gives the usage-access settings intent an activity to resolve to.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), settingsScreen);
        // Resumed before the chain starts, so it is the activity the step opens settings from.
        ActivityController<HostActivity> host = Robolectric.buildActivity(HostActivity.class).setup();
        start("denied");

        // The step sends the user to the usage-access settings and waits for the way back.
        Intent[] settings = new Intent[1];
        waitFor(() -> (settings[0] = shadowOf(host.get()).getNextStartedActivity()) != null);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings[0].getAction());
        // Leaving and returning one second apart stands for a visit to settings from which usage
        // access comes back still refused.
        host.pause().stop();
        Thread.sleep(1000);
        host.start().resume();

        // Step 1 is the permission step; it stops instead of finishing.
        waitFor(() -> events.contains("stopped:1"));
        assertTrue(events.contains("info:" + AsoStepID.ERROR));
        assertFalse(events.contains("finished:1"));
        host.pause().stop().destroy();
    }

    @Test
    public void taskFinishesOnceTheTargetIsInstalledFromTheStoreAndRunForTheTrialTime() throws Exception {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.example.market";
        shadowOf(app.getPackageManager()).installPackage(store);
        AsoTaskDetailsData data = task("full");
        // A package other than TARGET, so this chain's target is absent when it starts.
        data.task_steps.app_info.package_name = "com.example.trial";
        data.task_steps.keywords = "天气";
        data.task_steps.try_time = 2;
        data.task_steps.market_info = new AsoTaskDetailsData.MarketInfo();
        data.task_steps.market_info.package_name = "com.example.market";
        data.task_steps.market_info.download_url = "/apk/market.apk";
        startAll(data);

        // The store is opened by the user, who installs the target from it and then runs it.
        waitFor(() -> events.contains("info:" + AsoStepID.CHECK_APP_STORE_RUNNING_CONDITION));
        // A resume event for the store is how the chain sees that it was opened.
        resumed("com.example.market");
        waitFor(() -> events.contains("info:" + AsoStepID.APP_STORE_RUNNING));
        // Step 4 waits for the target's install, which has not happened yet.
        assertFalse(events.contains("finished:4"));
        PackageInfo target = new PackageInfo();
        target.packageName = "com.example.trial";
        // 5678 is the value the last assertion expects the task to record.
        target.lastUpdateTime = 5678L;
        shadowOf(app.getPackageManager()).installPackage(target);
        // Running the target begins the trial step.
        resumed("com.example.trial");

        waitFor(() -> events.contains("finished:5"));
        assertTrue(events.contains("info:" + AsoStepID.TARGET_APP_INSTALLED));
        assertTrue(events.contains("info:" + AsoStepID.APP_RUNNING_COMPLETE));
        // The task recorded the target's lastUpdateTime under its own key; the -1 default would
        // show that nothing was stored.
        assertEquals(5678L, (long) CacheStore.getInstance().get(AsoKeys.KEY_INSTALL_TIME_PREFIX + "full", -1L));
    }

    /** The downloaded store APK goes to the system installer as a URI of the app's file provider, which the installer can read. */
    @Test
    public void theStoreApkIsHandedToTheInstallerThroughTheFileProvider() throws Exception {
        File apk = new File(app.getFilesDir(), "market.apk");
        // Three bytes, checked below as the SIZE the provider reports.
        Files.write(apk.toPath(), new byte[]{1, 2, 3});
        PackageInfo market = new PackageInfo();
        market.packageName = "com.example.market";
        // getPackageArchiveInfo now returns this info for the path, so requiresInstall passes its
        // readable-package check.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), market);

        assertTrue(AppExitUtil.requiresInstall(apk));
        Intent install = shadowOf(app).getNextStartedActivity();
        // A content URI, not a file URI, shows the file provider built it.
        assertEquals("content", install.getData().getScheme());
        // Querying the URI through the content resolver shows the provider serves the very file:
        // its name and its 3-byte size.
        try (Cursor file = app.getContentResolver().query(install.getData(), null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("market.apk", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(3, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}
