package com.yj.zbsdk.data;

import java.io.Serializable;

/** A daily/weekly/monthly sign-in task (ZbSdk.startSignTask, SignTasksCallback). */
public class SignTaskInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after the class changes.
     */
    private static final long serialVersionUID = 1L;
}
