/*
 * Base class for one step of a task chain: subclasses implement execute, which maps a Start input
 * and an End input to a new End value, and may override the lifecycle hooks, which do nothing
 * here. The runner, state and retries fields are package-private so chain code such as TaskFlow
 * can assign them before the task runs. getState, isAlive and the store getters assume those
 * fields are already set. runWith lets a long-running execute block while the shared ProgressInfo
 * is paused, and checkResult decides whether an output is accepted, by default only while the task
 * is still alive.
 */
package com.yj.zbsdk.core.flow;

import android.content.Context;

import com.yj.zbsdk.core.manager.ActivityStack;
import com.yj.zbsdk.core.manager.MainThreadHelper;
import com.yj.zbsdk.core.storage.PrefsStore;
import com.yj.zbsdk.core.utils.AppExitUtil;

/**
 *基类任务，提供给子类继承的方法
 */

public abstract class BaseTask<Start, End> {

    /**
     * The store getters dereference this, so they must not be called before chain code assigns it.
     */
    TaskRunner runner;

    ProgressInfo state;

    boolean cancelled;

    int retries;

    boolean enabled = true;

    int stage = 0;

    public final int getStage() {
        return stage;
    }
    /**
     *
     * @return 当前状态
     */
    protected final ProgressInfo getState() {
        return state;
    }

    protected final int getRetries() {
        return retries;
    }
    /**
     *
     * @return runner 的任务存储器
     */
    protected final PrefsStore getTaskStore() {
        return runner.getTaskStore();
    }
    /**
     *
     * @return 获取runner 的全局存储器
     */
    protected final PrefsStore getGlobalStore() {
        return runner.getGlobalStore();
    }

    protected final boolean isCancelled() {
        return cancelled;
    }
    /**
     *
     * @return 这个节点是否被使用
     */
    public final boolean isEnabled() {
        return enabled;
    }
    /**
     * 返回当前活动
     */
    protected final Context getContext() {
        return ActivityStack.getCurrentContext();
    }

    protected final boolean isAlive() {
        // Paused counts as alive: only a state that has not started, or has stopped, fails this
        // check.
        return state.isStarted()&&!state.isStopped();
    }
    /**
     * 暂停期间轮询等待，等待前后分别通知 reporter
     */
    protected final boolean runWith(ProgressReporter<Start, End> reporter, TaskRunner callback, Start input, End output) {
        // Returns straight away when not paused, so calling this between units of work costs a
        // single state check.
        if (!state.isPaused()) {
            return isAlive();
        }
        reporter.onPaused(callback, input, output, getState(), cancelled);
        // Polls every 200 ms; the loop also exits when the task stops, so a stopped task is not
        // kept waiting for a resume.
        while (state.isPaused() && isAlive()) {
            synchronized (this) {
                try {
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // onResumed is sent only when the pause ended with the task still alive; the return value
        // tells the caller whether to continue.
        if (this.isAlive()) {
            reporter.onResumed(callback, input, output, getState(), cancelled);
        }
        return isAlive();
    }

    protected void onPrepare(TaskRunner runner) {
        // Runs the runnable registered for this task in MainThreadHelper, if there is one.
        if (MainThreadHelper.contains(this)) {
            MainThreadHelper.get(this).run();
        }
    }

    protected void onStart(TaskRunner runner, Start startContext, End endContext, ProgressInfo state) {
    }

    protected void onProgress(TaskRunner runner, Start startContext, End endContext, ProgressInfo state, float completed, float progressNext) {
    }

    protected void onNotify(TaskRunner runner, Start startContext, End endContext, ProgressInfo state, StepInfo progress) {
    }

    protected void onFinish(TaskRunner runner, Start startContext, End endContext, boolean rollback) {
    }
    /**
     * 输入和输出都不为空
     */
    protected boolean hasInput(Start startContext, End endContext) {
        return (startContext != null && endContext != null);
    }

    protected End executeCached(Start start ,End end, TaskRunner runner, ProgressReporter<Start, End> reporter) throws Exception {
        return null;
    }

    protected abstract End execute(Start start, End end, TaskRunner runner, ProgressReporter<Start, End> reporter) throws Exception;

    protected String getKey() {
        return null;
    }

    protected void onResume(TaskRunner runner, Start startContext, End endContext, ProgressInfo state) {
    }

    protected void onPause(TaskRunner runner, Start startContext, End endContext, ProgressInfo state) {
    }

    protected void onCancel(TaskRunner runner, Start startContext, End endContext, ProgressInfo state) {
    }

    protected boolean checkResult(End endContext) {
        return isAlive();
    }

    protected void onSkip(TaskRunner runner, Start startContext, End endContext, ProgressInfo state) {
    }

    protected void onReset() {
    }
    /**
     * 已安装 com.heytap.market 时以其替换 com.oppo.market
     * @param packageName
     * @return
     */
    protected String resolvePackage(String packageName) {
        if ("com.oppo.market".equals(packageName)) {
            boolean oppoInstalled = AppExitUtil.isInstalled("com.oppo.market");
            boolean heytapInstalled = AppExitUtil.isInstalled("com.heytap.market");
            // Both checks run in order, so when the second package is installed it wins regardless
            // of the first; if neither is installed the input is returned unchanged.
            if (oppoInstalled) {
                packageName = "com.oppo.market";
            }
            if (heytapInstalled) {
                packageName = "com.heytap.market";
            }
        }
        return packageName;
    }

    protected End fallback(TaskRunner runner, Start start) {
        return null;
    }
}
