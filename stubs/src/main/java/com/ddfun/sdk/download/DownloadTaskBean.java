// Stand-in for the ddfun task-wall SDK (com.ddfun.sdk, not served): plain beans and one view, only the members the app calls; its R ids come from the layouts in src/main/res.
package com.ddfun.sdk.download;

/** What a task's app download needs: its address and package. */
public class DownloadTaskBean {
    public String url;
    public String packageName;
    public String appName;
}
