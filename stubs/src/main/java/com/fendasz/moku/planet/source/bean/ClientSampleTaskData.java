// A stand-in for the Moku task SDK (not served): one task of the task wall's list.
package com.fendasz.moku.planet.source.bean;

public class ClientSampleTaskData {
    private final int taskDataId;
    private final String classify;

    public ClientSampleTaskData(int taskDataId, String classify) {
        this.taskDataId = taskDataId;
        this.classify = classify;
    }

    public int getTaskDataId() {
        return taskDataId;
    }

    public String getClassify() {
        return classify;
    }
}
