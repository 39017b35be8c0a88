package sdk.core.module.base;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The main thread's handler and one background thread for network work. */
public class AppThreads {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService background = Executors.newSingleThreadExecutor();

    public Handler getMainHandler() {
        return mainHandler;
    }

    public Executor getBackgroundExecutor() {
        return background;
    }
}
