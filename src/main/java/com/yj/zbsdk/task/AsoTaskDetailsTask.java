/*
 * Opens the ASO task detail screen for the task id and source given to the constructor, ignoring
 * the chain's args and previous result. It packs both values into a Bundle under 'id' and
 * 'source', starts the screen through ActivityStack and reports true.
 */
package com.yj.zbsdk.task;

import android.os.Bundle;

import com.yj.zbsdk.core.manager.ActivityStack;
import com.yj.zbsdk.core.flow.BaseTask;
import com.yj.zbsdk.core.flow.ProgressReporter;
import com.yj.zbsdk.core.flow.TaskRunner;
import com.yj.zbsdk.module.aso.ASO_TaskDetailsActivity;

/**
 * 启动 Aso  任务详情页面
 */
public class AsoTaskDetailsTask extends BaseTask<Boolean, Boolean> {

    private String taskId;
    private int source;

    public AsoTaskDetailsTask(String taskId, int source) {
        this.taskId = taskId;
        this.source = source;
    }

    /**
     * 跳转到 ASO 任务详情页面
     */
    private boolean startActivity() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("id", taskId);
        // The int source is boxed to Integer here, which is Serializable.
        bundle.putSerializable("source", source);
        ActivityStack.startActivity(ASO_TaskDetailsActivity.class, bundle);
        return true;
    }

    @Override
    protected Boolean execute(Boolean args, Boolean lastResult, TaskRunner taskRunners, ProgressReporter<Boolean, Boolean> progressReporter) throws Exception {
        return startActivity();
    }

}
