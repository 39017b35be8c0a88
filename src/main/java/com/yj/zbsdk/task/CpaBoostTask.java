/*
 * Runs one CPA boost step. On start it cancels any request still pending for the CPA boost URL. It
 * then gives its string argument to BoostHelper.handle and returns that same string, so the next
 * step gets it unchanged.
 */
package com.yj.zbsdk.task;

import com.yj.zbsdk.ApiUrls;
import com.yj.zbsdk.core.flow.BaseTask;
import com.yj.zbsdk.core.flow.ProgressInfo;
import com.yj.zbsdk.core.flow.ProgressReporter;
import com.yj.zbsdk.core.flow.TaskRunner;
import com.yj.zbsdk.core.net.HttpClient;
import com.yj.zbsdk.image.BoostHelper;

/**
 * Cpa 任务
 */
public class CpaBoostTask extends BaseTask<String, String> {

    @Override
    protected void onStart(TaskRunner taskRunners, String args, String lastResult, ProgressInfo prev) {
        super.onStart(taskRunners, args, lastResult, prev);
        HttpClient.cancel(ApiUrls.getCpaBoostUrl());
    }

    @Override
    protected String execute(String args, String lastResult, TaskRunner taskRunners, ProgressReporter<String, String> progressReporter) throws Exception {
        BoostHelper.handle(args);
        return args;
    }
}
