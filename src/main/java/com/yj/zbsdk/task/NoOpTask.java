/*
 * Does nothing and returns true, so a chain can pass straight through this step to the next; the
 * private helper only supplies that constant.
 */
package com.yj.zbsdk.task;

import com.yj.zbsdk.core.flow.BaseTask;
import com.yj.zbsdk.core.flow.ProgressReporter;
import com.yj.zbsdk.core.flow.TaskRunner;

/**
 * 没有任何操作，直接返回 true，用于不需要处理直接跳到下一层的场景
 */
public class NoOpTask extends BaseTask<Boolean, Boolean> {

    @Override
    protected Boolean execute(Boolean args, Boolean lastResult, TaskRunner taskRunners, ProgressReporter<Boolean, Boolean> progressReporter) throws Exception {
        return startActivity();
    }

    private boolean startActivity() {
        return true;
    }

}
