/*
 * Waits for the user to come back from WeChat. It reports that WeChat's status is being checked,
 * blocks while this app is in the background and WeChat's process is running, and reports the
 * return once this app is in the foreground. Input and output are plain Booleans: after the wait
 * it returns true, even when the task has stopped, while a false runWith returns out unchanged.
 */
package com.yj.zbsdk.core.floating.action;

import android.util.Log;

import com.yj.zbsdk.core.flow.BaseTask;
import com.yj.zbsdk.core.flow.ProgressReporter;
import com.yj.zbsdk.core.flow.StepInfo;
import com.yj.zbsdk.core.flow.TaskRunner;
import com.yj.zbsdk.core.floating.AsoStepID;
import com.yj.zbsdk.core.utils.ActivityMonitor;
import com.yj.zbsdk.core.utils.AppExitUtil;

/**
 * 检测微信是否在运行
 */
public class WxAppTaskAction extends BaseTask<Boolean, Boolean> {
    @Override
    protected Boolean execute(Boolean in, Boolean out, TaskRunner taskRunner, ProgressReporter progress) throws Exception {
        if (!runWith(progress, taskRunner, in, out)) {
            return out;
        }
        // STEP 0 检查是否已经运行.
        progress.report(taskRunner, in, true, getState(), StepInfo.of("正在检查微信的运行状态", AsoStepID.CHECK_TARGET_APP_RUNNING_CONDITION), isCancelled());
        // This check passes true as the output instead of out, matching the state just reported.
        if (!runWith(progress, taskRunner, in, Boolean.valueOf(true))) {
            return out;
        }
        // Waits while this app is in the background and the WeChat process is seen running;
        // there is no timeout, and the loop ends only on one of those changes or when the task
        // stops.
        waitWhileWeChatRunning("com.tencent.mm");

        if (!isAlive()) {
            return true;
        }
        // If the wait ended because WeChat's process stopped while this app stayed in the
        // background, nothing is reported but true is still returned.
        if (ActivityMonitor.isInForeground()) {
            progress.report(taskRunner, in, true, getState(), StepInfo.of("已返回当前应用", AsoStepID.IS_IN_CURRENT), isCancelled());
                Log.e("run---->","已返回当前应用");
        }
        return true;
    }

    /**
     * 等拉起.
     * context 检查是否运行
     */
    private boolean waitForAppLaunch(String packageName) {
        // Launches once and polls every 200 ms, giving up after the 26th wait, about 5.2 seconds,
        // or returning isAlive once the process runs.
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
    private void waitWhileWeChatRunning(String packageName) {
        Log.e("runwx---->",!ActivityMonitor.isInForeground()+"");
        Log.e("runwx---->",!AppExitUtil.isRunning("com.tencent.mm")+"");
        Log.e("runwx---->",isAlive()+"");
        // No timeout applies; the loop re-reads both conditions every 200 ms.
        while (!ActivityMonitor.isInForeground() && AppExitUtil.isRunning(packageName) && isAlive()) {
            synchronized (this) {
                try {
                    Log.e("runwx---->","在微信中");
                    this.wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        Log.e("runwx---->","结束了");
    }


    @Override
    protected String getKey() {
        return "WxAppTaskAction";
    }
}
