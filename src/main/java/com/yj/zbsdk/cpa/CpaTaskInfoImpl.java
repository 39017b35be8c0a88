/*
 * Copies the five task fields out of a JSON object once, at construction, into final fields that
 * the getters return unchanged.
 */
package com.yj.zbsdk.cpa;

import org.json.JSONObject;

/** A CPA task read from one "BusParam" entry (keys capitalised like the rest of the CPA API). */
public class CpaTaskInfoImpl implements CpaTaskInfo {
    private static final long serialVersionUID = 1L;

    private final int id;
    private final String taskName;
    private final String packageName;
    private final boolean underway;
    private final int lockedTaskId;

    /**
     * Missing keys give defaults instead of failing: 0 for the ids, "" for the names and false for
     * underway, so a missing locked id reads as none.
     */
    public CpaTaskInfoImpl(JSONObject json) {
        id = json.optInt("Id");
        taskName = json.optString("TaskName");
        packageName = json.optString("PackageName");
        underway = json.optBoolean("IsUnderway");
        lockedTaskId = json.optInt("LockedTaskId");
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getTaskName() {
        return taskName;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public boolean isUnderway() {
        return underway;
    }

    @Override
    public int getLockedTaskId() {
        return lockedTaskId;
    }
}
