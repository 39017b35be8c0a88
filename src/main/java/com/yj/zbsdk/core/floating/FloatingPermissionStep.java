/*
 * Runs one task-flow step that gets three permissions in order: usage access, drawing over other
 * apps, and external storage write. execute sends each stage to the progress reporter and returns
 * the current state early whenever runWith or isAlive fails. Each request opens a system screen or
 * permission dialog, then blocks the calling thread, polling every 200 ms until the app leaves and
 * re-enters the foreground or the permission changes. onFinish saves the state under getKey() and
 * the static requestedFloating flag in the global store, and fallback reads both back, so a
 * completed overlay request is not repeated in later runs (special devices excepted).
 */
package com.yj.zbsdk.core.floating;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.yj.zbsdk.core.manager.ActivityStack;
import com.yj.zbsdk.core.flow.BaseTask;
import com.yj.zbsdk.core.flow.ProgressReporter;
import com.yj.zbsdk.core.flow.StepInfo;
import com.yj.zbsdk.core.flow.TaskRunner;
import com.yj.zbsdk.core.permission.Permission;
import com.yj.zbsdk.core.permission.PermissionCallback;
import com.yj.zbsdk.core.permission.PermissionManager;
import com.yj.zbsdk.core.utils.ActivityMonitor;
import com.yj.zbsdk.core.utils.AppExitUtil;
import com.yj.zbsdk.core.utils.HardwareInfo;
import com.yj.zbsdk.data.aso_taskdetails.AsoTaskDetailsData;

import java.util.List;

public class FloatingPermissionStep extends BaseTask<AsoTaskDetailsData, FloatingTaskState> {
    /**
     * Static, so all instances in the process share it. It turns true once an overlay settings
     * visit completes (the app left and returned to the foreground), and from then on the overlay
     * request is skipped even if the permission is still missing.
     */
    private static boolean requestedFloating = false;
    /**
     * Stays null until the permission callback runs. The callback sets true whatever was denied,
     * so it only marks that the dialog finished, not that access was given.
     */
    private Boolean storageGranted = null;

    @Override
    protected void onFinish(TaskRunner taskRunner, AsoTaskDetailsData input, FloatingTaskState state, boolean cancel) {
        // Saved under getKey() so that fallback can hand the same state back on a later run.
        getTaskStore().edit().putObject(getKey(), state).commit();
        getGlobalStore().edit().putBoolean("aso_key_has_request_floating", requestedFloating).commit();
    }

    @Override
    protected FloatingTaskState fallback(TaskRunner taskRunner, AsoTaskDetailsData input) {
        // On special devices the saved flag is not restored, so only the in-process value counts
        // and the overlay request can happen again after a restart.
        if (!HardwareInfo.isSpecialDevice()) {
            requestedFloating = getGlobalStore().getBoolean("aso_key_has_request_floating", false);
        }
        return (FloatingTaskState) getTaskStore().getObject(getKey(), null);
    }

    @Override
    protected FloatingTaskState execute(AsoTaskDetailsData input, FloatingTaskState state,
                                        TaskRunner trnr,
                                        ProgressReporter<AsoTaskDetailsData,
                                                FloatingTaskState> pgrs) {
        // A null result fails checkResult, because that method requires a non-null state.
        if (input == null) return null;
        if (!runWith(pgrs, trnr, input, state)) return state;
        // A restored state is reused; only a first run builds a new one.
        if (state == null) {
            state = new FloatingTaskState();
        }
        state.setTaskData(input);
        if (!isAlive()) return state;
        if (!runWith(pgrs, trnr, input, state)) return state;
        // This whole block runs only when usage access is missing or the API level is below
        // KITKAT.
        if (!isUsageStatsSupported()) {
            pgrs.report(trnr, input, state, getState(), StepInfo.info("正在申请应用查看使用情况权限",
                    AsoStepID.REQUEST_USAGE), isCancelled());
            if (!runWith(pgrs, trnr, input, state)) return state;
            boolean requested = ensureUsageAccess();//等待启用去开启应用查看使用权限权限
            if (!isAlive()) return state;
            if (!runWith(pgrs, trnr, input, state)) return state;
            // Without usage access the step stops with an error report, since checkResult would
            // fail anyway.
            if (!requested) {
                pgrs.report(trnr, input, state, getState(),
                        StepInfo.error("应用查看使用情况权限申请失败，任务停止",
                                AsoStepID.ERROR), isCancelled());
                return state;
            } else {
                pgrs.report(trnr, input, state, getState(),
                        StepInfo.info("申请应用查看使用情况权限成功",
                                AsoStepID.REQUEST_USAGE_SUCCESS), isCancelled());
                if (!runWith(pgrs, trnr, input, state)) return state;
            }
        }
        //申请悬浮框权限
        if (!canDrawOverlaysNow() && !requestedFloating) {
            pgrs.report(trnr, input, state, getState(),
                    StepInfo.info("正在申请悬浮窗权限",
                            AsoStepID.REQUEST_FLOATING),
                    isCancelled());
            if (!runWith(pgrs, trnr, input, state)) return state;
            requestOverlayUntilGranted();//等待直到已有悬浮框权限或已请求过悬浮框权限
            // An overlay failure only warns, and the flow goes on to the storage check.
            if (canDrawOverlaysNow()) {
                pgrs.report(trnr, input, state, getState(),
                        StepInfo.info("申请悬浮窗权限成功",
                                AsoStepID.REQUEST_FLOATING_SUCCESS),
                        isCancelled());
            } else {
                pgrs.report(trnr, input, state, getState(),
                        StepInfo.warn("申请悬浮窗权限失败",
                                AsoStepID.ERROR),
                        isCancelled());
            }
        }
        if (!runWith(pgrs, trnr, input, state)) return state;
        //申请外存储权限
        if (!PermissionManager.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            pgrs.report(trnr, input, state, getState(),
                    StepInfo.info("正在申请读写外存储权限",
                            AsoStepID.REQUEST_EXTERNAL_STORAGE),
                    isCancelled());
            if (!runWith(pgrs, trnr, input, state)) return state;
            //等待申请外存储权限
            if (!requestStoragePermission()) {
                // The error is not reported when the step has stopped being alive, because the
                // denial was then caused by stopping, not by the user.
                if (isAlive()) {
                    pgrs.report(trnr, input, state, getState(),
                            StepInfo.error("没有外存储读写权限,任务停止",
                                    AsoStepID.ERROR),
                            isCancelled());
                }
                return state;
            }
        }
        if (!isAlive()) return state;
        // This is reported both when storage was just granted and when it was already held.
        pgrs.report(trnr, input, state, getState(),
                StepInfo.info("申请读写外存储权限成功",
                        AsoStepID.REQUEST_EXTERNAL_STORAGE_SUCCESS),
                isCancelled());
        if (!runWith(pgrs, trnr, input, state)) return state;
        return state;
    }

    /**
     * Shows the system dialog, then blocks until the permission is held, the step stops, or the
     * callback fires, and reports only whether the permission is held. Example: the user denies →
     * callback sets storageGranted → loop ends → returns false.
     */
    private boolean requestStoragePermission() {
        PermissionManager.getInstance()
                .permissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .request(new PermissionCallback() {
                    @Override
                    public void onResult(List<Permission> deniedForever) {
                        storageGranted = true;
                    }
                });
        while (
                !PermissionManager
                        .hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && isAlive()
                        && storageGranted == null) {
            // Object.wait needs the object's monitor; without this block it would throw
            // IllegalMonitorStateException. An interrupt is printed and polling carries on.
            synchronized (this) {
                try {
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return PermissionManager.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Opens the usage access screen, waits for the app to go to the background and then come back,
     * and rechecks the permission. If the screen cannot be opened (no top activity or nothing
     * resolves), the app never leaves the foreground, so both waits return at once and the final
     * recheck returns false.
     */
    private boolean ensureUsageAccess() {
        if (!isUsageStatsSupported()) {
            openUsageAccessSettings();
            if (!waitForUsageStateOff()) return false;
            if (!waitForUsageStateOn()) return false;
            if (!isUsageStatsSupported()) return false;
            if (!isAlive()) return false;
        }
        return true;
    }

    private boolean waitForUsageStateOn() {
        // Polls every 200 ms until the app is in the foreground again. The result is false only
        // when the step stopped while waiting.
        while (!ActivityMonitor.isAppForeground() && isAlive()) {
            synchronized (this) {
                try {
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return isAlive();
    }

    private boolean waitForUsageStateOff() {
        // Polls every 200 ms while the app stays in the foreground, and is reused for the overlay
        // screen as well.
        while (ActivityMonitor.isAppForeground() && isAlive()) {
            synchronized (this) {
                try {
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return isAlive();
    }

    private void requestOverlayUntilGranted() {
        // Retries every 200 ms when no top activity exists or the settings screen does not
        // resolve. It stops once a request completes, the permission appears, or the step stops.
        while (!canDrawOverlaysNow() && !requestedFloating && isAlive()) {
            requestedFloating = requestOverlayPermissionOnce();
            if (requestedFloating || !isAlive()) break;
            synchronized (this) {
                try {
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected boolean hasInput(AsoTaskDetailsData input, FloatingTaskState taskState) {
        // Input counts as present only when usage access is already held, on top of the base
        // check.
        return super.hasInput(input, taskState) && isUsageStatsSupported();
    }

    @Override
    protected boolean checkResult(FloatingTaskState result) {
        // A result is accepted only while usage access is still held and the step is alive;
        // storage and overlay are not checked here.
        return result != null && isUsageStatsSupported() && isAlive();
    }

    private boolean isUsageStatsSupported() {
        // Usage stats need API 19 or later plus the app-level grant checked by AppExitUtil.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && AppExitUtil.hasUsageStatsPermission();
    }

    private void openUsageAccessSettings() {
        Activity activity = ActivityMonitor.getInstance().getTopActivity();
        // The settings screen needs an activity to start from, so nothing happens when none is on
        // top.
        if (activity == null) return;
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        ResolveInfo info = ActivityStack.getTopContext()
                .getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Starting an intent that no activity handles throws ActivityNotFoundException, so that
        // case is dropped silently.
        if (info == null) return;
        activity.startActivityForResult(intent, 9527);
    }

    private boolean canDrawOverlaysNow() {
        // Below API 23 overlay drawing is granted at install time, so the result is always true
        // there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || Settings.canDrawOverlays(getContext());
    }

    /**
     * Returns true only if the overlay screen was started and the app then went to the background
     * and came back while the step was alive. It does not report whether the permission was
     * granted.
     */
    private boolean requestOverlayPermissionOnce() {
        Activity activity = ActivityMonitor.getInstance().getTopActivity();
        if (activity == null) return false;
        PackageManager pm = activity.getPackageManager();
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        ResolveInfo info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null) return false;
        // The package URI opens this app's own entry instead of the full list.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, 9526);
        return waitForUsageStateOff() && waitForUsageStateOn();
    }

    @Override
    protected String getKey() {
        // The store key shared by onFinish and fallback; changing it drops previously saved state.
        return "PermissionCheckAction";
    }
}
