/*
 * Makes sure the task's target app is either absent or carries the install time cached for the
 * current task id, and uninstalls any other copy. execute reports each stage through the reporter
 * with an AsoStepID, and returns the state as it stands whenever runWith returns false after a
 * report. After the check it blocks until the host app's own package is in the foreground again.
 * checkResult applies the same install-time rule, so the step succeeds only once the target is
 * gone or matches.
 */
package com.yj.zbsdk.core.floating;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.yj.zbsdk.core.manager.ActivityStack;
import com.yj.zbsdk.core.flow.BaseTask;
import com.yj.zbsdk.core.flow.ProgressReporter;
import com.yj.zbsdk.core.flow.StepInfo;
import com.yj.zbsdk.core.flow.TaskRunner;
import com.yj.zbsdk.core.utils.ActivityMonitor;
import com.yj.zbsdk.core.utils.AppExitUtil;
import com.yj.zbsdk.core.utils.data.CacheStore;
import com.yj.zbsdk.data.aso_taskdetails.AsoTaskDetailsData;

/**
 * 应用检测
 */
public class AppCheckAction extends BaseTask<FloatingTaskState, AppCheckState> {
    private int attempts;
    @Override
    protected AppCheckState fallback(TaskRunner runner, FloatingTaskState floatingTaskState) {
        return (AppCheckState) getTaskStore().get(getKey(), null);
    }

    @Override
    protected AppCheckState execute(FloatingTaskState taskState, AppCheckState checkState, TaskRunner runner, ProgressReporter<FloatingTaskState, AppCheckState> reporter) throws Exception {
        // Without task details there is nothing to check; the null return reaches checkResult,
        // which rejects it.
        if (taskState == null || taskState.getTaskData() == null) return null;
        AsoTaskDetailsData data = taskState.getTaskData();
        if (checkState == null)
            checkState = new AppCheckState();
        checkState.setTaskDetails(data);
        reporter.onStep(runner, taskState, checkState, getState(), StepInfo.of("正在检查任务软件的安装情况", AsoStepID.CHECK_TARGET_APP_INSTALL_CONDITION), isCancelled());
        if (!runWith(reporter, runner, taskState, checkState)) {
            return checkState;
        }
        // An installed copy whose last update time differs from the cached one is removed; an
        // absent app, or a matching time, goes straight to the foreground wait.
        if (AppExitUtil.isInstalled(data.task_steps.app_info.package_name) && !isInstallTimeMatched(data.id, data.task_steps.app_info.package_name, checkState)) {
            reporter.onStep(runner, taskState, checkState, getState(), StepInfo.of("正在卸载已经存在的任务软件", AsoStepID.UNINSTALL_TARGET_APP), isCancelled());
            if (!runWith(reporter, runner, taskState, checkState)) {
                return checkState;
            }
            // A failed or abandoned uninstall is reported as ERROR and the state is returned
            // unchanged; checkResult rejects it while the mismatched copy remains.
            if (!waitUntilUninstalled(data.task_steps.app_info.package_name)) {
                reporter.onStep(runner, taskState, checkState, getState(), StepInfo.of("任务软件尚未卸载,任务终止", AsoStepID.ERROR), isCancelled());
                if (!runWith(reporter, runner, taskState, checkState)) {
                    return checkState;
                }
                return checkState;
            } else {
                reporter.onStep(runner, taskState, checkState, getState(), StepInfo.of("卸载完成, 点击继续", AsoStepID.UNINSTALL_TARGET_APP_SUCCESS), isCancelled());
                if (!runWith(reporter, runner, taskState, checkState)) {
                    return checkState;
                }
            }
        }
        // Polls until the host application's package is the foreground one, so the next step
        // starts only after control is back in the host app.
        waitForPackage(ActivityStack.getApplication().getPackageName());
        return checkState;
    }

    @Override
    protected boolean checkResult(AppCheckState state) {
        return state != null && state.getTaskDetails() != null && isAlive() && (!AppExitUtil.isInstalled(state.getTaskDetails().task_steps.app_info.package_name) || isInstallTimeMatched(state.getTaskDetails().id, state.getTaskDetails().task_steps.app_info.package_name, state));
    }

    private boolean isInstallTimeMatched(String taskId, String packageName, AppCheckState checkState) {
        // The cached time defaults to -1 and getLastUpdateTime returns -1 for a missing package,
        // so with no cache entry and no package the times match; checkState is only null-checked.
        return checkState != null && packageName != null
                && CacheStore.getInstance().get(AsoKeys.KEY_INSTALL_TIME_PREFIX + taskId, -1L).longValue() == getLastUpdateTime(packageName);
    }

    @Override
    protected boolean hasInput(FloatingTaskState floatingTaskState, AppCheckState checkState) {
        // Always false, so FlowChain runs execute on every pass instead of accepting a restored
        // state as finished input.
        return false;
    }

    @Override
    protected void onFinish(TaskRunner runner, FloatingTaskState floatingTaskState, AppCheckState checkState, boolean success) {

    }

    @Override
    protected String getKey() {
        return "AppCheckAction";
    }

    /**
     * 等待界面返回当前包名
     */
    private void waitForPackage(String packageName) {
        // Rechecks every 200 ms on this object's monitor, so FlowChain.finish, which calls notify
        // on the task, can cut a wait short; interrupts are printed and polling goes on until the
        // package matches or the task dies.
        while (!packageName.equals(AppExitUtil.getForegroundPackageName()) && isAlive()) {
            synchronized (this) {
                try {
                    this.wait(200L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 等待卸载结束
     */
    private boolean waitUntilUninstalled(String packageName) {
        // A failed uninstall request returns false. It then waits for
        // ActivityMonitor.isForeground() to turn false, and gives up with false if it turns true
        // again while the package is still installed.
        if (!AppExitUtil.uninstall(packageName)) return false;
        while (ActivityMonitor.isForeground() && isAlive()) {
            synchronized (this) {
                try {
                    this.wait(200L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        while (AppExitUtil.isInstalled(packageName) && isAlive()) {
            synchronized (this) {
                try {
                    if (ActivityMonitor.isForeground()) return false;
                    this.wait(200L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return isAlive();
    }

    /**
     * 获取应用最近一次更新时间
     */
    private long getLastUpdateTime(String packageName) {
        long lastUpdateTime;
        try {
            PackageInfo packageInfo = ActivityStack.getApplication().getPackageManager().getPackageInfo(packageName, 0);
            lastUpdateTime = packageInfo.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            lastUpdateTime = -1L;
        }
        return lastUpdateTime;
    }
}
