/*
 * Process-wide singleton that queues downloads onto one background thread, so files download one
 * at a time in call order, each into the app's files folder.
 */
package com.yj.zbsdk.core.net.download;

import com.yj.zbsdk.core.utils.AppContext;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Background downloads into the app's files folder (a later blocking download then finds it warm). */
public final class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void enqueue(String url) {
        // The folder is read on the caller's thread, before the task is queued, so AppContext must
        // already be set.
        String dir = AppContext.getContext().getFilesDir().getPath();
        executor.execute(() -> {
            try {
                // Any failure, including a non-2xx answer, is swallowed inside the task, and the
                // caller gets no result.
                new DownloadModels.DownloadRequest(url).dir(dir).download();
            } catch (Exception ignored) {
            }
        });
    }
}
