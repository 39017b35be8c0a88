// Stand-in for the com.ciba.http async HTTP client's shared pool (library not served).
package com.ciba.http.manager;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncThreadPoolManager {
    private static final AsyncThreadPoolManager INSTANCE = new AsyncThreadPoolManager();
    private final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(2, 4, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    public static AsyncThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public ThreadPoolExecutor getThreadPool() {
        return threadPool;
    }
}
