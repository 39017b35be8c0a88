// A stand-in for the Moku task SDK's ClientSampleTaskData (com.fendasz.moku.planet), which is not
// served: one task of the wall, with the fields the app reads.
package com.fendasz.moku.planet.source.bean;

public class ClientSampleTaskData {
    private int taskDataId;
    private String icon;
    private String showName;
    private String desc;
    private String showMoney;
    private String classify;

    public int getTaskDataId() {
        return taskDataId;
    }

    public String getIcon() {
        return icon;
    }

    public String getShowName() {
        return showName;
    }

    public String getDesc() {
        return desc;
    }

    public String getShowMoney() {
        return showMoney;
    }

    /** The task's kind, such as "keyword" (a search task) or "cpa". */
    public String getClassify() {
        return classify;
    }
}
