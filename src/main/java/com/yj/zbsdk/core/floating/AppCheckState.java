/*
 * Serializable record of one app-check pass: the task details, a start time and an optional
 * Status; package-private setters leave all writes to classes in this package.
 */
package com.yj.zbsdk.core.floating;

import com.yj.zbsdk.data.aso_taskdetails.AsoTaskDetailsData;

import java.io.Serializable;

/**
 * 应用检测状态
 */
public class AppCheckState implements Serializable {

    /**
     * Fixed so a serialized copy stays readable after recompiling, as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 5438151697905646692L;
    private long startTime = 0;
    private AsoTaskDetailsData taskDetails;
    private Status status;

    public AsoTaskDetailsData getTaskDetails() {
        return taskDetails;
    }

    void setTaskDetails(AsoTaskDetailsData taskDetails) {
        this.taskDetails = taskDetails;
    }

    public long getStartTime() {
        return startTime;
    }

    void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public Status getStatus() {
        return status;
    }

    void setStatus(Status status) {
        this.status = status;
    }

    public enum Status {
        ERROR("");
        public String msg;

        Status(String msg) {
            this.msg = msg;
        }

    }
}
