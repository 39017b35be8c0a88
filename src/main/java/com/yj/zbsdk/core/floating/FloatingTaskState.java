/*
 * Serializable holder for the task data a permission step works on. It is saved to and restored
 * from the task store between runs.
 */
package com.yj.zbsdk.core.floating;

import com.yj.zbsdk.data.aso_taskdetails.AsoTaskDetailsData;

import java.io.Serializable;

public class FloatingTaskState implements Serializable {
    private static final long serialVersionUID = 7011001610957950226L;
    private AsoTaskDetailsData taskData;

    public AsoTaskDetailsData getTaskData() {
        return taskData;
    }

    /**
     * Package-private, so only classes in this package, such as the permission step, can set it.
     */
    void setTaskData(AsoTaskDetailsData taskData) {
        this.taskData = taskData;
    }
}
