package com.yj.zbsdk.core.flow;

/**
 * Run state of one TaskRunner, shared by every step of its flow.
 * Started and not stopped means alive; pause only holds the steps in their wait loops.
 */
public class ProgressInfo {

    /**
     * Volatile: steps read the flags on the task thread while other threads set them.
     */
    private volatile boolean started;
    private volatile boolean stopped;
    private volatile boolean paused;
    private volatile boolean completed;

    public boolean isStarted() {
        return started;
    }

    public boolean isStopped() {
        return stopped;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void start() {
        started = true;
        // Clears every flag, so a runner can be started again after complete or abort.
        stopped = false;
        paused = false;
        completed = false;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /** Ends the run as finished: steps still waiting see it stopped. */
    public void complete() {
        completed = true;
        // Completion also sets stopped, so only isCompleted tells finished from aborted.
        stopped = true;
        paused = false;
    }

    public void reset() {
        // Unlike start, leaves the runner not started.
        started = false;
        stopped = false;
        paused = false;
        completed = false;
    }

    /** Ends the run without completing it. */
    public void abort() {
        // Same flags as cancel; the two differ only in what the caller does next.
        stopped = true;
        paused = false;
    }

    /** Stops the step now running; the runner is scheduled again afterwards. */
    public void cancel() {
        stopped = true;
        paused = false;
    }
}
