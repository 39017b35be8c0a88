package com.yj.zbsdk.core.net.download;

/** Listeners of a download. */
public final class DownloadListeners {

    private DownloadListeners() {
    }

    /**
     * When the total is unknown, percent stays 0.
     */
    public interface ProgressListener {
        /** percent done, total bytes (or -1 when unknown), bytes done so far. */
        void onProgress(int percent, long total, long download);
    }
}
