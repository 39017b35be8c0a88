package com.yj.zbsdk.core.flow;

import android.text.TextUtils;

import com.yj.zbsdk.core.manager.SdkConfig;

/**
 * First step of the home screen's chains: goes on only once ZbSdk.builder(...).init() has stored
 * the app id.
 */
public class InitTask extends BaseTask<Boolean, Boolean> {

    @Override
    protected Boolean execute(Boolean start, Boolean end, TaskRunner runner, ProgressReporter<Boolean, Boolean> reporter) {
        // A null or empty app id gives false.
        return !TextUtils.isEmpty(SdkConfig.getInstance().getAppId());
    }

    @Override
    protected boolean checkResult(Boolean result) {
        // A null or false result fails, as does anything the base check rejects.
        return super.checkResult(result) && result != null && result;
    }
}
