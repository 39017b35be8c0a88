package com.yj.zbsdk.core.floating.action;

import com.yj.zbsdk.data.aso_taskdetails.AsoTaskDetailsData;

/** Input of AppTaskAction: the task whose app is to be run (AppInstallAction's output). */
public interface AppTaskContext {
    /**
     * Null when the state never had its task set.
     */
    AsoTaskDetailsData getTaskDetails();
}
