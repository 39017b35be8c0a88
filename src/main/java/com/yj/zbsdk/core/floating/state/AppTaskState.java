/*
 * Serializable holder for an ASO task's details and an integer status that starts at 0.
 */
package com.yj.zbsdk.core.floating.state;

import com.yj.zbsdk.data.aso_taskdetails.AsoTaskDetailsData;

import java.io.Serializable;

public class AppTaskState implements Serializable {
    private int status = 0;
    private AsoTaskDetailsData taskDetails;
    /**
     * Fixed so that serialized copies stay readable while the class layout remains compatible.
     */
    private static final long serialVersionUID = 8002588040909828040L;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public AsoTaskDetailsData getTaskDetails() {
        return taskDetails;
    }

    public void setTaskDetails(AsoTaskDetailsData taskDetails) {
        this.taskDetails = taskDetails;
    }
}
