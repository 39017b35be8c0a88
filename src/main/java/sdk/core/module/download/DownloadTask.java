package sdk.core.module.download;

import sdk.core.module.dialog.TaskItemCallback;

/** One app download of a task: where it is, how far, how it ended. */
public class DownloadTask {
    public static final int IDLE = 0;
    public static final int DOWNLOADING = 1;
    public static final int DONE = 2;
    public static final int FAILED = 3;

    public TaskItemCallback itemCallback;
    public String url;
    public String packageName;
    public int type;
    public int progress;
    public String failMessage;
    public String savePath;
    public volatile int state = IDLE;
    volatile boolean cancelled;

    public boolean isDownloading() {
        return state == DOWNLOADING;
    }

    public boolean isFailed() {
        return state == FAILED;
    }

    public boolean isDone() {
        return state == DONE;
    }

    /** The download button's text for the state. */
    public String getStatusText() {
        switch (state) {
            case DONE:
                return "安装";
            case FAILED:
                return "重试";
            default:
                return "下载";
        }
    }
}
