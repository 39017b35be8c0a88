/*
 * Serializable holder for one AsoTaskDetailsData; the setter is package-private, so only classes
 * in this package can replace the held details.
 */
package com.yj.zbsdk.core.floating;

import com.yj.zbsdk.data.aso_taskdetails.AsoTaskDetailsData;

import java.io.Serializable;

/**
 * 任务数据
 */
public class TaskDetailsHolder implements Serializable {
    private static final long serialVersionUID = -7663895659658715550L;
    private AsoTaskDetailsData taskDetails;

    public AsoTaskDetailsData getTaskDetails() {
        return taskDetails;
    }

    void setTaskDetails(AsoTaskDetailsData taskDetails) {
        this.taskDetails = taskDetails;
    }
}
