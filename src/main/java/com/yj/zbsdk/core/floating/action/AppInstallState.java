package com.yj.zbsdk.core.floating.action;

import com.yj.zbsdk.data.aso_taskdetails.AsoTaskDetailsData;

import java.io.Serializable;

/** Output of AppInstallAction, kept in the task store: the task and whether the store was opened. */
public class AppInstallState implements Serializable, AppTaskContext {
    /**
     * Saved in the task store; changing this makes the states already stored unreadable.
     */
    private static final long serialVersionUID = 1L;

    private AsoTaskDetailsData taskDetails;
    /**
     * False until setStarted(true).
     */
    private boolean started;

    @Override
    public AsoTaskDetailsData getTaskDetails() {
        return taskDetails;
    }

    public void setTaskDetails(AsoTaskDetailsData taskDetails) {
        this.taskDetails = taskDetails;
    }

    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }
}
