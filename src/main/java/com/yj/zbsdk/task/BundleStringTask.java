/*
 * Passes the previous string result through unchanged, whatever Bundle arrives as args. Its result
 * check ignores the value and only asks whether the task is alive, so even a null result lets the
 * chain continue.
 */
package com.yj.zbsdk.task;

import android.os.Bundle;

import com.yj.zbsdk.core.flow.BaseTask;
import com.yj.zbsdk.core.flow.ProgressReporter;
import com.yj.zbsdk.core.flow.TaskRunner;

/**
 * 其它参数和结果
 */
public class BundleStringTask extends BaseTask<Bundle, String> {

    @Override
    protected boolean checkResult(String lastResult) {
        return isAlive();
    }

    @Override
    protected String execute(Bundle args, String lastResult, TaskRunner taskRunners, ProgressReporter<Bundle, String> progressReporter) {
        if (args == null) {
            return lastResult;
        }
        return lastResult;
    }

}
