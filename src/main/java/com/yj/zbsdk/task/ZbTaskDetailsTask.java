/*
 * Opens the ZB task detail screen for the task id and source given to the constructor, ignoring
 * the chain's args and previous result. Both values go into a Bundle under 'id' and 'source', the
 * screen is started through ActivityStack, and the step reports true.
 */
package com.yj.zbsdk.task;

import android.os.Bundle;

import com.yj.zbsdk.core.manager.ActivityStack;
import com.yj.zbsdk.core.flow.BaseTask;
import com.yj.zbsdk.core.flow.ProgressReporter;
import com.yj.zbsdk.core.flow.TaskRunner;
import com.yj.zbsdk.module.zb.ZB_TaskDetailsActivity;

/**
 * 启动赚宝任务详情
 */
public class ZbTaskDetailsTask extends BaseTask<Boolean, Boolean> {

    private String taskId;
    private int source;

    public ZbTaskDetailsTask(String taskId, int source) {
        this.taskId = taskId;
        this.source = source;
    }

    /**
     * 跳转到 赚宝任务详情页面
     */
    private boolean startActivity() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("id", taskId);
        // source is boxed to Integer, which is Serializable, before it is stored.
        bundle.putSerializable("source", source);
        ActivityStack.startActivity(ZB_TaskDetailsActivity.class, bundle);
        return true;
    }

    @Override
    protected Boolean execute(Boolean args, Boolean lastResult, TaskRunner taskRunners, ProgressReporter<Boolean, Boolean> progressReporter) throws Exception {
        return startActivity();
    }

}
