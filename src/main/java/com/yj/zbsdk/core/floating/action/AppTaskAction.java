/*
 * Opens the task's target app and counts the seconds its process runs while this app is in the
 * background, until the count held in AppTaskState reaches the task's try_time. fallback reads the
 * state from the task store under getKey() and onFinish writes it back, so the count carries
 * across runs. execute checks runWith after every reported step. It waits for this app to return
 * or the target to run, launches the target only if this app is in the foreground, then counts.
 */
package com.yj.zbsdk.core.floating.action;

import android.text.TextUtils;

import com.yj.zbsdk.core.flow.BaseTask;
import com.yj.zbsdk.core.flow.ProgressReporter;
import com.yj.zbsdk.core.flow.StepInfo;
import com.yj.zbsdk.core.flow.TaskRunner;
import com.yj.zbsdk.core.floating.AsoStepID;
import com.yj.zbsdk.core.floating.state.AppTaskState;
import com.yj.zbsdk.core.utils.ActivityMonitor;
import com.yj.zbsdk.core.utils.AppExitUtil;
import com.yj.zbsdk.data.aso_taskdetails.AsoTaskDetailsData;

/**
 * 打开任务软件并累计其运行时间
 */
public class AppTaskAction extends BaseTask<AppTaskContext, AppTaskState> {
    @Override
    protected AppTaskState fallback(TaskRunner taskRunner, AppTaskContext ctx) {
        // Returns the state saved by an earlier onFinish, or null when nothing has been stored
        // under this key.
        return (AppTaskState) getTaskStore().get(getKey(), null);
    }

    @Override
    protected void onFinish(TaskRunner taskRunner, AppTaskContext ctx, AppTaskState state, boolean isReset) {
        // Saves the state whether or not isReset is set, so a reset run also overwrites the stored
        // count.
        getTaskStore().edit()
                .put(getKey(), state)
                .commit();
    }


    @Override
    protected boolean hasInput(AppTaskContext in, AppTaskState out) {
        //判断是否已经完成.
        if (in == null || in.getTaskDetails() == null) {
            return false;
        }
        if (out == null) {
            return false;
        }
        // A negative try_time never counts as done; with try_time 30 and a saved status of 30 this
        // returns true only if the base check also passes.
        long tryTimeMax = in.getTaskDetails().task_steps.try_time;
        if (tryTimeMax < 0) {
            return false;
        }
        if (super.hasInput(in, out) && out.getStatus() >= tryTimeMax) {
            return true;
        }
        return false;
    }

    @Override
    protected AppTaskState execute(AppTaskContext in, AppTaskState out, TaskRunner taskRunner, ProgressReporter progress) {
        //校验参数.
        if (in == null || in.getTaskDetails() == null) {
            return null;
        }
        //执行进行.
        if (!runWith(progress, taskRunner, in, out)) {
            return out;
        }
        AsoTaskDetailsData details = in.getTaskDetails();

        String packageName = details.task_steps.app_info.package_name;

        // A missing package name returns null rather than the passed-in state.
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        // A first run with no saved state starts from a fresh AppTaskState; the details are
        // attached so countRunningTime and checkResult can read try_time from it.
        if (out == null) {
            out = new AppTaskState();
        }
        //记录当前任务.
        out.setTaskDetails(details);

        // STEP 0 检查是否已经运行.
        progress.report(taskRunner, in, out, getState(), StepInfo.of("正在检查任务软件的运行状态", AsoStepID.CHECK_TARGET_APP_RUNNING_CONDITION), isCancelled());
        if (!runWith(progress, taskRunner, in, out)) {
            return out;
        }
        // STEP 1 如果是前台界面 就返回自己.如果是后台,就拉起来.
        // STEP 1 wait for leaving current app.
        waitForAppBackground(packageName);
        if (!isAlive()) {
            return out;
        }
        // The target is launched only when this app is in the foreground; if the wait ended
        // because the target was already running, the launch is skipped.
        if (ActivityMonitor.isInForeground()) {
            progress.report(taskRunner, in, out, getState(), StepInfo.of("已返回当前应用", AsoStepID.IS_IN_CURRENT), isCancelled());
            if (!runWith(progress, taskRunner, in, out)) {
                return out;
            }
            //STEP 2 循环拉起进程, 直到拉起.
            if(!waitForAppLaunch(packageName)){
                return out;
            }
        }

        progress.report(taskRunner, in, out, getState(), StepInfo.of("任务软件已经打开", AsoStepID.TARGET_APP_IS_RUNNING), isCancelled());
        if (!runWith(progress, taskRunner, in, out)) {
            return out;
        }

        // STEP 3 看进程是否有运行,进程运行一次 +1s . 特殊状态,在前台时,不记录进程时间.
        if (countRunningTime(packageName, out, in, taskRunner, progress)) {
            progress.report(taskRunner, in, out, getState(), StepInfo.of("运行任务已完成", AsoStepID.APP_RUNNING_COMPLETE), isCancelled());
        }
        if (!runWith(progress, taskRunner, in, out)) {
            return out;
        }
        return out;
    }

    /**
     * 等拉起.
     * context 检查是否运行
     */
    private boolean waitForAppLaunch(String packageName) {
        // Launches once, then polls every 200 ms; the count is checked after each wait, so false
        // comes after the 26th wait, about 5.2 seconds.
        AppExitUtil.launch(packageName);
        int tryCount = 0;
        while (!AppExitUtil.isRunning(packageName) && isAlive()) {
            synchronized (this) {
                try {
                    this.wait(200);
                    if ((++tryCount) > 25) {
                        return false;//一直拉不起来.
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return isAlive();
    }

    /**
     * 等待离开当前应用
     */
    private void waitForAppBackground(String packageName) {
        // Loops while this app is in the background and the target is not running; either change,
        // or the task stopping, ends the wait.
        while (!ActivityMonitor.isInForeground() && !AppExitUtil.isRunning(packageName) && isAlive()) {
            synchronized (this) {
                try {
                    this.wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private boolean countRunningTime(String packageName, AppTaskState out, AppTaskContext in, TaskRunner taskRunner, ProgressReporter progress) {
        // With try_time 60 the loop needs 60 qualifying one-second checks, counted on top of
        // whatever status was saved from earlier runs.
        long tryTimeMax = out.getTaskDetails().task_steps.try_time;
        // firstTime limits the foreground progress message to one report per stretch spent in the
        // foreground; a counted second resets it.
        boolean firstTime = true;
        while (out.getStatus() < tryTimeMax && isAlive()) {
            synchronized (this) {
                try {
                    this.wait(1000);
                    // A second is added only when the process is running and this app is not in
                    // the foreground at the end of the one-second wait, so seconds spent in the
                    // foreground add nothing.
                    if (AppExitUtil.isRunning(packageName) && !ActivityMonitor.isInForeground()) {//在进程
                        out.setStatus(out.getStatus() + 1);
                        progress.report(taskRunner, in, out, getState(), out.getStatus(), tryTimeMax, isCancelled());
                        firstTime = true;
                        progress.report(taskRunner, in, out, getState(), StepInfo.of("继续任务", AsoStepID.COUNT_APP_RUNNING_TIME), isCancelled());
                        firstTime = true;
                    } else if (ActivityMonitor.isInForeground() && firstTime) {
                        progress.report(taskRunner, in, out, getState(), StepInfo.of(String.format("继续任务"), AsoStepID.COUNT_APP_RUNNING_TIME), isCancelled());
                        firstTime = false;
                    }
                    // A false runWith ends counting at once and returns false, keeping the status
                    // already reached in out.
                    if (!runWith(progress, taskRunner, in, out)) {
                        return false;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return isAlive();
    }

    @Override
    protected boolean checkResult(AppTaskState out) {
        //判断是否已经完成.
        if (out == null || out.getTaskDetails() == null) {
            return false;
        }
        long tryTimeMax = out.getTaskDetails().task_steps.try_time;
        if (tryTimeMax < 0) {
            return false;
        }
        // Requires the task to be alive as well as the count to reach try_time.
        return out.getStatus() >= tryTimeMax && isAlive();
    }

    @Override
    protected String getKey() {
        return "AppTaskAction";
    }
}
