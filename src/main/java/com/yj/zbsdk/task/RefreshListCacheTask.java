/*
 * Posts a refresh event with an empty-string payload for the ASO list and then for the CPA list.
 * It returns null, so any later step receives null as its previous result.
 */
package com.yj.zbsdk.task;

import com.yj.zbsdk.TaskKeys;
import com.yj.zbsdk.core.flow.BaseTask;
import com.yj.zbsdk.core.flow.ProgressReporter;
import com.yj.zbsdk.core.flow.TaskRunner;
import com.yj.zbsdk.core.utils.EventBus;

/**
 * 刷新列表数据
 */
public class RefreshListCacheTask extends BaseTask<String, String> {

    @Override
    protected String execute(String args, String lastResult, TaskRunner taskRunners, ProgressReporter<String, String> progressReporter) throws Exception {

        // 刷新 Aso list
        EventBus.getInstance().post(TaskKeys.ASO_LIST_REFRESH_KEY, "");
        // 刷新 Cpa list
        EventBus.getInstance().post(TaskKeys.CPA_LIST_REFRESH_KEY, "");
        return null;
    }
}
