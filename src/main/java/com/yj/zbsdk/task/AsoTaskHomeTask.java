/*
 * Opens the ASO task home screen through ActivityStack with no extras and returns true whatever
 * the incoming args or previous result, so the chain carries on once the start call returns.
 */
package com.yj.zbsdk.task;

import com.yj.zbsdk.core.manager.ActivityStack;
import com.yj.zbsdk.core.flow.BaseTask;
import com.yj.zbsdk.core.flow.ProgressReporter;
import com.yj.zbsdk.core.flow.TaskRunner;
import com.yj.zbsdk.module.aso.ASO_TaskHomeActivity;

/**
 * 启动 ASO 任务首页
 */
public class AsoTaskHomeTask extends BaseTask<Boolean, Boolean> {

    /**
     * 跳转到 ASO 任务首页
     */
    private boolean startActivity() {
        ActivityStack.startActivity(ASO_TaskHomeActivity.class, null);
        return true;
    }

    @Override
    protected Boolean execute(Boolean args, Boolean lastResult, TaskRunner taskRunners, ProgressReporter<Boolean, Boolean> progressReporter) throws Exception {
        return startActivity();
    }
}
