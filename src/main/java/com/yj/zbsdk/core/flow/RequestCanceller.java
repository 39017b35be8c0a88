package com.yj.zbsdk.core.flow;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Builds flows and keeps the last runner started under each key, so that a newer run of the same
 * key completes (stops) the older one.
 * <p>
 * {@code create(key)} starts a flow whose value is {@code true} (the guard steps take Boolean);
 * {@code create(key, data)} one whose value is data. Steps are appended with bindTask/addAction,
 * a reporter observes the last step appended, and build()/getTaskStore() give the TaskRunner.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class RequestCanceller {

    // One runner per key, shared by every instance. ConcurrentHashMap keeps each put and remove
    // atomic across threads.
    private static final Map<String, TaskRunner> runners = new ConcurrentHashMap<>();

    private FlowChain chain;

    private RequestCanceller(FlowChain chain) {
        this.chain = chain;
    }

    public static RequestCanceller create(String key) {
        return new RequestCanceller(TaskFlow.createValue(key, Boolean.TRUE));
    }

    public static RequestCanceller create(String key, Object data) {
        return new RequestCanceller(TaskFlow.createValue(key, data));
    }

    /** Appends a step fed with the previous step's result. */
    public RequestCanceller bindTask(BaseTask task) {
        // Reassigned so that later bindTask calls and setReporter apply to the step appended last.
        chain = chain.then(task);
        return this;
    }

    public RequestCanceller addAction(BaseTask task) {
        return bindTask(task);
    }

    /** Observes the step appended last. */
    public RequestCanceller setReporter(ProgressReporter reporter) {
        chain.addObserver(reporter);
        return this;
    }

    public TaskRunner build() {
        return chain.getStartContext();
    }

    public TaskRunner getTaskStore() {
        return build();
    }

    /** Completes and forgets the runner last started under key. */
    public static void cancel(String key) {
        TaskRunner runner = runners.remove(key);
        if (runner != null) {
            runner.complete();
        }
    }

    /** Records runner as the one started under key; a different runner held there is completed. */
    public static void cancel(String key, TaskRunner runner) {
        // put hands back the previous holder in the same atomic step. Registering the same runner
        // again does not complete it.
        TaskRunner previous = runners.put(key, runner);
        if (previous != null && previous != runner) {
            previous.complete();
        }
    }

    public static void cancelAll() {
        // Iterates over a snapshot of the keys, so runners registered while this loop runs are
        // kept.
        for (String key : new ArrayList<>(runners.keySet())) {
            cancel(key);
        }
    }
}
