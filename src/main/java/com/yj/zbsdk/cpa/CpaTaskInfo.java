package com.yj.zbsdk.cpa;

import java.io.Serializable;

/** A CPA task (install and use an app) of /api/cpa/task/getlist. */
public interface CpaTaskInfo extends Serializable {

    /**
     * The interface is Serializable, so a task can travel in an Intent extra or a Bundle.
     */
    int getId();

    String getTaskName();

    String getPackageName();

    /** Whether the user is doing this task now. */
    boolean isUnderway();

    /** The id of the task the user is locked into, 0 or less when none. */
    int getLockedTaskId();
}
