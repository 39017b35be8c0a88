/*
 * Serializable bean of three fields with getters and setters; all of them start null and are set
 * separately, and serialVersionUID is fixed at 1 so stored instances keep matching the class while
 * the fields stay the same.
 */
package com.yj.zbsdk.core.floating.state;

import com.yj.zbsdk.data.aso_taskdetails.AsoTaskDetailsData;

import java.io.Serializable;

/** Output of AppStoreInstallAction, kept in the task store: the task and the store APK downloaded. */
public class TaskState implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Serializing this object also serializes the task details it holds.
     */
    private AsoTaskDetailsData taskDetails;
    private String filePath;
    private String packageName;

    public AsoTaskDetailsData getTaskDetails() {
        return taskDetails;
    }

    public void setTaskDetails(AsoTaskDetailsData taskDetails) {
        this.taskDetails = taskDetails;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
