// Stand-in for the ddfun task-wall SDK (com.ddfun.sdk, not served): plain beans and one view, only the members the app calls; its R ids come from the layouts in src/main/res.
package com.ddfun.sdk.download;

import java.util.ArrayList;

/**
 * One sign/download task of the task wall, as its list gives it. status 0: not yet taken;
 * a task must be claimed ("robbed") before it is done; remainShares -1: unlimited.
 */
public class TaskManageTaskItem {
    /** The card showing this task (told of countdown changes and close requests). */
    public Object callBack;
    public String id;
    public String apkname;
    public String url;
    public ArrayList<String> timeline = new ArrayList<>();
    public String total_reward;
    public int type;
    public String image_thumb;
    public String name;
    public String title;
    public String today_operation_request;
    public String today_reward;
    public String got_reward;
    public int status;
    public boolean claimed;
    public boolean finishedToday;
    public int remainShares = -1;
    public boolean noMoreRounds;
    private boolean doing;
    private boolean haveLaunchedApp;

    public boolean needRob() {
        return !claimed;
    }

    public void setHaveLaunchedApp(boolean launched) {
        this.haveLaunchedApp = launched;
    }

    public DownloadTaskBean getDownloadTaskBean() {
        DownloadTaskBean bean = new DownloadTaskBean();
        bean.url = url;
        bean.packageName = apkname;
        bean.appName = name;
        return bean;
    }

    public boolean isFinishedToday() {
        return finishedToday;
    }

    public boolean isDoing() {
        return doing;
    }

    public void setIsDoing() {
        doing = true;
        claimed = true;
    }

    public boolean isSignTaskNoRemain() {
        return remainShares == 0;
    }

    public boolean isSignTaskNoRemainForever() {
        return remainShares == 0 && noMoreRounds;
    }
}
