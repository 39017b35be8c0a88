/*
 * Drives the task's target app to an installed state through the app store. execute first checks
 * whether an earlier install is still current. It then waits for the store to run and, when the
 * host app is in the foreground, copies the task keywords to the clipboard and launches the store.
 * Finally it polls until the target package is installed. Each step is reported through the
 * ProgressReporter, and whenever runWith returns false, execute stops and returns the state built
 * so far. The target's lastUpdateTime is cached per task id under aso_install_time_, and onFinish
 * persists the output under getKey() for fallback to read back.
 */
package com.yj.zbsdk.core.floating.action;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.yj.zbsdk.core.manager.ActivityStack;
import com.yj.zbsdk.core.flow.BaseTask;
import com.yj.zbsdk.core.flow.ProgressReporter;
import com.yj.zbsdk.core.flow.StepInfo;
import com.yj.zbsdk.core.flow.TaskRunner;
import com.yj.zbsdk.core.floating.AsoStepID;
import com.yj.zbsdk.core.floating.state.TaskState;
import com.yj.zbsdk.core.utils.ActivityMonitor;
import com.yj.zbsdk.core.utils.AppExitUtil;
import com.yj.zbsdk.core.utils.ToastHelper;
import com.yj.zbsdk.core.utils.data.CacheStore;
import com.yj.zbsdk.data.aso_taskdetails.AsoTaskDetailsData;

/**
 * Consumes a TaskState from the preceding step and produces an AppInstallState whose started flag
 * records that the store was reached.
 */
public class AppInstallAction extends BaseTask<TaskState, AppInstallState> {
    @Override
    protected String getKey() {
        // Key under which onFinish stores the output and fallback reads it back.
        return "AppInstallAction";
    }

    @Override
    protected boolean hasInput(TaskState input, AppInstallState lastOutput) {
        // True only once an earlier output exists with task details, was marked started, and the
        // resolved target package is now installed.
        return super.hasInput(input, lastOutput)
                && lastOutput != null && lastOutput.getTaskDetails() != null
                && lastOutput.isStarted()
                && AppExitUtil.isAppInstalled(resolvePackage(lastOutput.getTaskDetails().task_steps.app_info.package_name));
    }

    @Override
    protected AppInstallState execute(TaskState input, AppInstallState last, TaskRunner taskRunner, final ProgressReporter<TaskState, AppInstallState> taskReporter) {
        // Without task details there is nothing to build, so null is returned instead of a state.
        if ((input == null || input.getTaskDetails() == null)) {
            return null;
        }
        if (!runWith(taskReporter, taskRunner, input, last)) {
            return last;
        }

        AsoTaskDetailsData taskDetails = input.getTaskDetails();
        String appPkg = taskDetails.task_steps.app_info.package_name;
        final String appStorePkg = resolvePackage(taskDetails.task_steps.market_info.package_name);
        // A missing target or store package also yields null rather than a partial state.
        if (TextUtils.isEmpty(appPkg) || TextUtils.isEmpty(appStorePkg)) {
            return null;
        }
        // Reuses the earlier output when present, so its started flag carries over; otherwise a
        // fresh state is created.
        if (last == null) {
            last = new AppInstallState();
        }
        last.setTaskDetails(taskDetails);

        if (AppExitUtil.isAppInstalled(appPkg)) { // 任务软件已安装
            // The cached value was written from lastUpdateTime after an earlier wait. If the app
            // has not been reinstalled or updated since, both values match and the step finishes
            // at once. -1 is both the cache default and what getLastUpdateTime gives for a missing
            // package.
            long cacheTime = CacheStore.getInstance().get("aso_install_time_" + taskDetails.id, -1L);
            long currTime = getLastUpdateTime(taskDetails.task_steps.app_info.package_name);
            if (cacheTime == currTime) {
                taskReporter.report(taskRunner, input, last, getState(), StepInfo.of("任务软件已安装成功", AsoStepID.TARGET_APP_INSTALLED), isCancelled());
                return last;
            }
        }

        taskReporter.report(taskRunner, input, last, getState(), StepInfo.of("正在检查应用商城的运行状况", AsoStepID.CHECK_APP_STORE_RUNNING_CONDITION), isCancelled());
        if (!runWith(taskReporter, taskRunner, input, last)) {
            return last;
        }
        // 等待应用商城运行
        waitForAppRunning(appStorePkg);
        if (!runWith(taskReporter, taskRunner, input, last)) {
            return last;
        }
        // The keywords are copied and the store launched only while the host app is in front; if
        // the wait ended because the store was already running, launching is skipped.
        if (ActivityMonitor.isInForeground()) {
            // 复制关键字
            copyKeywordToClipboard(taskDetails.task_steps.keywords);
            taskReporter.report(taskRunner, input, last, getState(), StepInfo.of("正在打开应用商城", AsoStepID.LAUNCH_APP_STORE), isCancelled());
            if (!runWith(taskReporter, taskRunner, input, last)) {
                return last;
            }
            AppExitUtil.launchApp(appStorePkg, taskDetails.task_steps.keywords);
            // Blocks until the store reports as running or the task stops; the isAlive check below
            // ends the run in the latter case.
            waitForAppForeground(appStorePkg);
            if (!isAlive()) return last;
        }

        taskReporter.report(taskRunner, input, last, getState(), StepInfo.of("已经进入应用商城", AsoStepID.APP_STORE_RUNNING), isCancelled());
        if (!runWith(taskReporter, taskRunner, input, last)) {
            return last;
        }
        // Marked before the install wait; hasInput requires this flag on the earlier output.
        last.setStarted(true);
        taskReporter.report(taskRunner, input, last, getState(), StepInfo.of("开始检查任务软件的安装状况", AsoStepID.CHECK_TARGET_APP_INSTALL_CONDITION), isCancelled());
        if (!runWith(taskReporter, taskRunner, input, last)) {
            return last;
        }
        // Blocks in 200 ms pauses; false means the task stopped before the package appeared.
        boolean installComplete = waitForInstall(appPkg);

        // Stores the current lastUpdateTime, or -1 when the app is still not installed. This runs
        // before the alive check, so the value is written even when the task stopped during the
        // wait.
        CacheStore.getInstance().put("aso_install_time_" + taskDetails.id, getLastUpdateTime(taskDetails.task_steps.app_info.package_name));

        if (!isAlive()) {
            return last;
        }
        if (!installComplete) {
            taskReporter.report(taskRunner, input, last, getState(), StepInfo.error("任务软件尚未安装", AsoStepID.ERROR), isCancelled());
            return last;
        }

        if (!runWith(taskReporter, taskRunner, input, last)) {
            return last;
        }
        taskReporter.report(taskRunner, input, last, getState(), StepInfo.of("任务软件已安装成功", AsoStepID.TARGET_APP_INSTALLED), isCancelled());
        return last;
    }

    /**
     * Reads lastUpdateTime from the application's PackageManager; a package that is not installed
     * is logged and gives -1.
     */
    private long getLastUpdateTime(String appPkg) {
        try {
            return ActivityStack.getApplication().getPackageManager().getPackageInfo(appPkg, 0).lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Polls every 200 ms until the package is installed or the task is no longer alive, then
     * returns isAlive(), so true means installed while still running. The synchronized block is
     * needed because wait requires this object's monitor; a notify on this object ends a pause
     * early.
     */
    private boolean waitForInstall(String appPkg) {
        while (!AppExitUtil.isAppInstalled(appPkg) && isAlive()) {
            synchronized (this) {
                try {
                    wait(200);
                    Log.e("checkAppInstall--->", "检查安装情况...");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return isAlive();
    }

    /**
     * Stops waiting once the host app is in the foreground, the store package is running, or the
     * task is no longer alive; it returns nothing, so the caller rechecks these conditions.
     */
    private void waitForAppRunning(String appStorePkg) {
        while (!ActivityMonitor.isInForeground() && !AppExitUtil.isAppRunning(appStorePkg) && isAlive()) {
            synchronized (this) {
                try {
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Waits in 200 ms pauses until isAppRunning reports the store package or the task stops; it
     * does not itself check foreground state.
     */
    private void waitForAppForeground(String appStorePkg) {
        while (!AppExitUtil.isAppRunning(appStorePkg) && isAlive()) {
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
    protected void onFinish(TaskRunner runner, TaskState input, AppInstallState output, boolean finished) {
        if (input != null && input.getTaskDetails() != null) {
            CacheStore.getInstance().put("aso_install_time_" + input.getTaskDetails().id, getLastUpdateTime(input.getTaskDetails().task_steps.app_info.package_name));
            getTaskStore().edit().put(getKey(), output).commit();
        }
    }

    @Override
    protected AppInstallState fallback(TaskRunner taskRunner, TaskState input) {
        // Returns the output persisted by onFinish, or null when none was stored.
        return (AppInstallState) getTaskStore().get(getKey(), null);
    }

    @Override
    protected boolean checkResult(AppInstallState result) {
        if (result == null) return false;
        AsoTaskDetailsData taskDetails = result.getTaskDetails();
        if (taskDetails == null) return false;
        String appPackage = taskDetails.task_steps.app_info.package_name;
        if (TextUtils.isEmpty(appPackage)) {
            return false;
        }
        return AppExitUtil.isAppInstalled(appPackage);
    }

    /**
     * Does nothing unless the task is enabled. Otherwise it replaces the primary clip with the
     * keywords as plain text and shows a toast naming them.
     */
    private void copyKeywordToClipboard(String keyword) {
        if (!isEnabled()) return;
        ClipboardManager cm = (ClipboardManager) ActivityStack.getCurrentContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", keyword));
        ToastHelper.getInstance().show(String.format("已复制【%s】并搜索，请在列表中找到任务对象", keyword));
    }
}
