/*
 * Runs one task chain on a shared background HandlerThread and tracks its progress in a
 * ProgressInfo. schedule debounces repeated calls per key, completes whichever runner is current
 * and posts a RunTask. A static sequence counter means only the most recently scheduled RunTask
 * actually executes. Lifecycle events are fanned out to registered listeners through dispatcher,
 * and pause, resume, complete and reset update the state before telling the chain through finish.
 * A per-key store and a global store back the tasks, and both are wiped when the stored version
 * differs from the built-in one.
 */
package com.yj.zbsdk.core.flow;

import android.os.HandlerThread;
import android.os.Message;

import com.yj.zbsdk.core.storage.PrefsStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 任务链条
 */
public final class TaskRunner<T> {

    private static final String TASK_STORE = "zb_task";
    private static final String TASK_PREFIX = "zb_task_";
    private static final String VERSION_KEY = "zb_version";

    /**
     * Minimum gap between two schedule calls for the same key; changed only through
     * setMinIntervalMs.
     */
    private static long minIntervalMs = 400;

    /**
     * One thread and one handler serve every runner, so RunTask bodies from all runners execute
     * one at a time.
     */
    private static HandlerThread thread = new HandlerThread(System.currentTimeMillis() + "");
    /**
     * Incremented on every schedule across all runners; a RunTask whose id no longer matches skips
     * its work.
     */
    private static AtomicInteger sequence = new AtomicInteger();

    static {
        thread.start();
        handler = new TaskHandler(thread.getLooper());
    }

    /**
     * The runner most recently started by a RunTask; schedule completes it before posting a new
     * one.
     */
    static TaskRunner<?> current;

    final ProgressInfo state = new ProgressInfo();
    private static TaskHandler handler;

    private TaskFlow<T> source;
    private List<TaskChainListener> listeners;

    /**
     * Last schedule time per key, shared by all runners, used for the debounce in schedule.
     */
    private static final Map<String, Long> lastRunTimes = new ConcurrentHashMap<>();

    TaskChainListener dispatcher = new TaskChainListener() {
        @Override
        public void onResume(TaskRunner runner, ProgressInfo state, int stage, int retries, boolean cancelled) {
            // Listeners are called in insertion order; a null entry ends the loop, so listeners
            // after it are not called. The other callbacks below follow the same rule.
            for (TaskChainListener listener : listeners) {
                if (listener != null) {
                    listener.onResume(runner, state, stage, retries, cancelled);
                } else {
                    return;
                }
            }
        }

        @Override
        public void onCancel(TaskRunner runner, ProgressInfo state, int stage, int retries, boolean cancelled) {
            for (TaskChainListener listener : listeners) {
                if (listener != null) {
                    listener.onCancel(runner, state, stage, retries, cancelled);
                } else {
                    return;
                }
            }
        }

        @Override
        public void onStart(TaskRunner runner, ProgressInfo state, int stage, int retryies, boolean cancelled) {
            for (TaskChainListener listener : listeners) {
                if (listener != null) {
                    listener.onStart(runner, state, stage, retryies, cancelled);
                } else {
                    return;
                }
            }
        }

        @Override
        public void onPause(TaskRunner runner, ProgressInfo state, int stage, int retries, boolean skipped) {
            for (TaskChainListener listener : listeners) {
                if (listener != null) {
                    listener.onPause(runner, state, stage, retries, skipped);
                } else {
                    return;
                }
            }
        }

        @Override
        public void onProgress(TaskRunner runner, ProgressInfo state, int stage, int retries, float completed, float progressNext, boolean skipped) {
            for (TaskChainListener listener : listeners) {
                if (listener != null) {
                    listener.onProgress(runner, state, stage, retries, completed, progressNext, skipped);
                } else {
                    return;
                }
            }
        }

        @Override
        public void onTotalProgress(TaskRunner runner, ProgressInfo state, int stage, int retries, float completed, float progressNext, boolean skipped) {
            for (TaskChainListener listener : listeners) {
                if (listener != null) {
                    listener.onTotalProgress(runner, state, stage, retries, completed, progressNext, skipped);
                } else {
                    return;
                }
            }
        }

        @Override
        public void onStepNotify(TaskRunner runner, ProgressInfo state, StepInfo progress, int stage, int retries, boolean skipped) {
            for (TaskChainListener listener : listeners) {
                if (listener != null) {
                    listener.onStepNotify(runner, state, progress, stage, retries, skipped);
                } else {
                    return;
                }
            }
        }

        @Override
        public void onStepNotified(TaskRunner runner, ProgressInfo state, StepInfo progress, int stage, int retries, boolean skipped) {
            for (TaskChainListener listener : listeners) {
                if (listener != null) {
                    listener.onStepNotified(runner, state, progress, stage, retries, skipped);
                } else {
                    return;
                }
            }
        }

        @Override
        public void onTaskEnd(TaskRunner runner, ProgressInfo state, int stage, int retries, boolean cancelled, boolean completed) {
            for (TaskChainListener listener : listeners) {
                if (listener != null) {
                    listener.onTaskEnd(runner, state, stage, retries, cancelled, completed);
                } else {
                    return;
                }
            }
        }

        @Override
        public void onTaskStart(TaskRunner runner, ProgressInfo state, int stage, int retries, boolean cancelled, boolean completed) {
            for (TaskChainListener listener : listeners) {
                if (listener != null) {
                    listener.onTaskStart(runner, state, stage, retries, cancelled, completed);
                } else {
                    return;
                }
            }
        }
    };

    TaskRunner(TaskFlow<T> tasks) {
        this.source = tasks;
        this.listeners = Collections.synchronizedList(new ArrayList<>());
        // init runs checkVersion, which calls getKey, so source must be assigned first.
        init();
    }

    public String getKey() {
        return source.key;
    }

    PrefsStore getTaskStore() {
        return PrefsStore.open(TASK_PREFIX + getKey());
    }

    PrefsStore getGlobalStore() {
        return PrefsStore.open(TASK_STORE);
    }

    public TaskRunner<T> addListener(TaskChainListener listener) {
        listeners.add(listener);
        return this;
    }

    void bindTask(BaseTask task) {
        // The task is given to dispatcher and to each non-null listener; unlike the dispatch
        // loops, a null entry does not stop this loop.
        dispatcher.task = task;
        for (TaskChainListener listener : listeners) {
            if (listener != null) {
                listener.task = task;
            }
        }
    }

    public static void setMinIntervalMs(long minIntervalMs) {
        // Values of 100 ms or less are ignored: 100 keeps the previous interval while 150 replaces
        // it.
        if (minIntervalMs <= 100) {
            return;
        }
        TaskRunner.minIntervalMs = minIntervalMs;
    }

    public boolean hasCache() {
        return source.isCompleted();
    }

    private void init() {
        checkVersion();
        state.reset();
    }

    private void checkVersion() {
        int appVersion = 210;
        int globalVersion = getGlobalStore().getInt(VERSION_KEY, 0);
        if (globalVersion != appVersion) {
            // A stored version different from the value above, including 0 on first use, clears
            // the global store and this key's task store; the current version is then written on
            // every construction.
            getGlobalStore().editor().clear().commit();
            getTaskStore().editor().clear().commit();
        }
        getGlobalStore().editor().putInt(VERSION_KEY, appVersion).commit();
    }

    static void shutdown() {
        thread.quit();
    }

    public synchronized void clearCache() {
        source.release();
        getTaskStore().editor().clear().commit();
    }

    public synchronized void schedule() {
        String key = getKey();
        Long lastTime = lastRunTimes.get(key);
        // Debounce per key: with the default 400 ms, a call at 1000 ms followed by one at 1300 ms
        // is dropped (300 < 400), while one at 1450 ms goes through. A dropped call does not
        // update the stored time.
        if (lastTime != null && System.currentTimeMillis() - lastTime < minIntervalMs) {
            return;
        }
        lastRunTimes.put(key, System.currentTimeMillis());
        if (current != null && current.state.isStarted()) {
            // Only one runner is treated as current: each schedule that passes the debounce
            // completes the previous current runner if it has started.
            current.complete();
        }
        if (this == current) {
            source.cancel();
        }
        // If schedule is called again before this message runs, the sequence moves on and this
        // RunTask returns without doing anything.
        RunTask runnable = new RunTask(this, sequence.incrementAndGet());
        // The runnable is attached as the message callback, so the handler runs it directly on the
        // background thread.
        Message message = Message.obtain(handler, runnable);
        message.obj = this;
        message.sendToTarget();
    }

    /**
     * Returns true while the runner has started, is not stopped and is not paused.
     */
    public boolean isRunning() {
        return state.isStarted() && !state.isStopped() && !state.isPaused();
    }

    public void pause() {
        state.pause();
        source.finish();
    }

    public void resume() {
        state.resume();
        source.finish();
    }

    public void complete() {
        // A second call leaves the state alone and does not notify the chain again.
        if (state.isCompleted()) {
            return;
        }
        state.complete();
        source.finish();
        source.notifyComplete();
    }

    public void reset() {
        state.reset();
        source.finish();
    }

    private void abort() {
        state.abort();
        source.finish();
    }

    void onIdle() {
    }

    private static class RunTask implements Runnable {
        private TaskRunner<?> runner;
        private int id;

        private RunTask(TaskRunner<?> runner, int id) {
            this.runner = runner;
            this.id = id;
        }

        @Override
        public void run() {
            // Example: runner A is scheduled with id 5, then runner B with id 6 before A's message
            // runs; A's run sees 6 and returns, so only B starts.
            if (sequence.get() != id) {
                return;
            }
            RequestCanceller.cancel(runner.getKey(), runner);
            current = runner;
            current.state.start();
            runner.source.execute(false);
            // After the chain returns, a completed chain moves the state to aborted and notifies
            // the chain through finish; otherwise the state is reset without notifying the chain.
            if (runner.hasCache()) {
                runner.abort();
            } else {
                runner.state.reset();
            }
        }
    }
}
