package com.yj.zbsdk.core.flow;

/**
 * Observer of one step of a flow (a FlowChain node). The xxxSync callbacks run on the task
 * thread as the step reports; the plain ones are posted to the main thread. Steps report through
 * report/reportProgress; a finished step reaches {@link #run} on the main thread.
 *
 * @param <S> input of the observed step
 * @param <E> output of the observed step
 */
public abstract class ProgressReporter<S, E> {

    /** The step this reporter observes; set when it is added to a chain. */
    protected BaseTask task;

    /**
     * Main-thread start; cancelled tells whether the run was cancelled when the event fired.
     */
    public void onStart(TaskRunner runner, S input, E output, ProgressInfo info, boolean cancelled) {
    }

    public void onStartSync(TaskRunner runner, S input, E output, ProgressInfo info, boolean cancelled) {
    }

    /** The step finished; success is true when its stored result was reused without running it. */
    public void onComplete(TaskRunner runner, S input, E output, ProgressInfo info, boolean cancelled, boolean success) {
        // Forwards to run, so an override that skips super never reaches run.
        run(runner, input, output, info, cancelled, success);
    }

    public void onCompleteSync(TaskRunner runner, S input, E output, ProgressInfo info, boolean cancelled, boolean success) {
    }

    /** Main-thread hook after the observed step has finished. */
    public void run(TaskRunner runner, S input, E output, ProgressInfo info, boolean cancelled, boolean success) {
    }

    public void onError(TaskRunner runner, S input, E output, ProgressInfo info, boolean cancelled) {
    }

    public void onErrorSync(TaskRunner runner, S input, E output, ProgressInfo info, boolean cancelled) {
    }

    public void onCancel(TaskRunner runner, S input, E output, ProgressInfo info, boolean cancelled) {
    }

    public void onCancelSync(TaskRunner runner, S input, E output, ProgressInfo info, boolean cancelled) {
    }

    public void onFailed(TaskRunner runner, S input, E output, ProgressInfo info, boolean cancelled) {
    }

    public void onFailedSync(TaskRunner runner, S input, E output, ProgressInfo info, boolean cancelled) {
    }

    /**
     * Called by both report(num, max) and reportProgress(percent, total), with no way to tell them
     * apart.
     */
    public void onProgress(TaskRunner runner, S input, E output, ProgressInfo info, float progress, float total, boolean cancelled) {
    }

    public void onProgressSync(TaskRunner runner, S input, E output, ProgressInfo info, float progress, float total, boolean cancelled) {
    }

    public void onStep(TaskRunner runner, S input, E output, ProgressInfo info, StepInfo step, boolean cancelled) {
    }

    public void onStepSync(TaskRunner runner, S input, E output, ProgressInfo info, StepInfo step, boolean cancelled) {
    }

    /**
     * Paused and resumed have no task-thread counterpart.
     */
    public void onPaused(TaskRunner runner, S input, E output, ProgressInfo info, boolean cancelled) {
    }

    public void onResumed(TaskRunner runner, S input, E output, ProgressInfo info, boolean cancelled) {
    }

    /** A step reports an event (message and step id). */
    public final void report(TaskRunner runner, S input, E output, ProgressInfo info, StepInfo step, boolean cancelled) {
        // Final: override onStep instead.
        onStep(runner, input, output, info, step, cancelled);
    }

    /** A step reports its progress as num of max. */
    public final void report(TaskRunner runner, S input, E output, ProgressInfo info, float num, float max, boolean cancelled) {
        // Final: override onProgress instead; 3 of 10 arrives as progress 3, total 10.
        onProgress(runner, input, output, info, num, max, cancelled);
    }

    /** A step reports a download-like progress: percent done of total. */
    public final void reportProgress(TaskRunner runner, S input, E output, ProgressInfo info, float percent, float total, boolean cancelled) {
        // Same call as the num/max report: 40 percent of 100 arrives as progress 40, total 100.
        onProgress(runner, input, output, info, percent, total, cancelled);
    }
}
