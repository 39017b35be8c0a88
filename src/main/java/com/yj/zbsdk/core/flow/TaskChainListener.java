package com.yj.zbsdk.core.flow;

/**
 * Listener of a whole TaskRunner: every step's ("task's") events with the step's depth ("stage")
 * and the depth of the last step ("total"). The xxxSync callbacks run on the task thread, the
 * others on the main thread.
 * The runner's dispatcher forwards only onStart, onCancel, onPause, onResume, onProgress,
 * onTotalProgress, onStepNotify, onStepNotified, onTaskStart and onTaskEnd to the listeners, so
 * the other callbacks default to one of those: a finished step ends the task (onTaskEnd), a
 * failed or erroneous one cancels it (onCancel), a step event is notified (onStepNotify on the
 * task thread, onStepNotified on the main thread). Those in turn feed the onStepXxx hooks that
 * callers override.
 */
public abstract class TaskChainListener {

    /** The step now running; set by the runner. */
    protected BaseTask task;

    /**
     * The main-thread start reaches onStepStarted with the same arguments.
     */
    public void onStart(TaskRunner runner, ProgressInfo state, int stage, int total, boolean cancelled) {
        onStepStarted(runner, state, stage, total, cancelled);
    }

    /**
     * The Sync callbacks do nothing by default. onStepSync is the only one that forwards.
     */
    public void onStartSync(TaskRunner runner, ProgressInfo state, int stage, int total, boolean cancelled) {
    }

    /**
     * success arrives as completed in onTaskEnd, and from there in onStepFinished's skipped
     * parameter.
     */
    public void onComplete(TaskRunner runner, ProgressInfo state, int stage, int total, boolean cancelled, boolean success) {
        onTaskEnd(runner, state, stage, total, cancelled, success);
    }

    public void onCompleteSync(TaskRunner runner, ProgressInfo state, int stage, int total, boolean cancelled, boolean success) {
    }

    /**
     * Errors and failures both end in onCancel and then onStepStopped. Overriding onCancel changes
     * all three paths.
     */
    public void onError(TaskRunner runner, ProgressInfo state, int stage, int total, boolean cancelled) {
        onCancel(runner, state, stage, total, cancelled);
    }

    public void onErrorSync(TaskRunner runner, ProgressInfo state, int stage, int total, boolean cancelled) {
    }

    public void onCancel(TaskRunner runner, ProgressInfo state, int stage, int total, boolean cancelled) {
        onStepStopped(runner, state, stage, total, cancelled);
    }

    public void onCancelSync(TaskRunner runner, ProgressInfo state, int stage, int total, boolean cancelled) {
    }

    public void onFailed(TaskRunner runner, ProgressInfo state, int stage, int total, boolean cancelled) {
        onCancel(runner, state, stage, total, cancelled);
    }

    public void onFailedSync(TaskRunner runner, ProgressInfo state, int stage, int total, boolean cancelled) {
    }

    public void onProgress(TaskRunner runner, ProgressInfo state, int stage, int total, float progress, float max, boolean cancelled) {
        onStepProgress(runner, state, stage, total, progress, max, cancelled);
    }

    public void onProgressSync(TaskRunner runner, ProgressInfo state, int stage, int total, float progress, float max, boolean cancelled) {
    }

    /**
     * Main-thread path: onStepNotified, then onStepInfo.
     */
    public void onStep(TaskRunner runner, ProgressInfo state, StepInfo step, int stage, int total, boolean cancelled) {
        onStepNotified(runner, state, step, stage, total, cancelled);
    }

    /**
     * Task-thread path: onStepNotify, then onStepEvent. Heavy work here delays the next step.
     */
    public void onStepSync(TaskRunner runner, ProgressInfo state, StepInfo step, int stage, int total, boolean cancelled) {
        onStepNotify(runner, state, step, stage, total, cancelled);
    }

    /**
     * No hook behind resume, pause, total progress or task start. They act only when overridden.
     */
    public void onResume(TaskRunner runner, ProgressInfo state, int stage, int total, boolean cancelled) {
    }

    public void onPause(TaskRunner runner, ProgressInfo state, int stage, int total, boolean cancelled) {
    }

    public void onTotalProgress(TaskRunner runner, ProgressInfo state, int stage, int total, float progress, float max, boolean cancelled) {
    }

    public void onStepNotify(TaskRunner runner, ProgressInfo state, StepInfo step, int stage, int total, boolean cancelled) {
        onStepEvent(runner, state, step, stage, total, cancelled);
    }

    public void onStepNotified(TaskRunner runner, ProgressInfo state, StepInfo step, int stage, int total, boolean cancelled) {
        onStepInfo(runner, state, step, stage, total, cancelled);
    }

    /** A step ended; completed is true when its stored result was reused without running it. */
    public void onTaskEnd(TaskRunner runner, ProgressInfo state, int stage, int total, boolean cancelled, boolean completed) {
        // The order changes here: completed is passed before cancelled, as onStepFinished's
        // skipped.
        onStepFinished(runner, state, stage, total, completed, cancelled);
    }

    public void onTaskStart(TaskRunner runner, ProgressInfo state, int stage, int total, boolean cancelled, boolean completed) {
    }

    public void onStepStarted(TaskRunner runner, ProgressInfo state, int step, int totalStep, boolean cancelled) {
    }

    public void onStepStopped(TaskRunner runner, ProgressInfo state, int step, int totalStep, boolean cancelled) {
    }

    public void onStepProgress(TaskRunner runner, ProgressInfo state, int step, int totalStep, float progress, float max, boolean cancelled) {
    }

    public void onStepInfo(TaskRunner runner, ProgressInfo state, StepInfo stepInfo, int step, int totalStep, boolean cancelled) {
    }

    public void onStepEvent(TaskRunner runner, ProgressInfo state, StepInfo stepInfo, int step, int totalStep, boolean cancelled) {
    }

    public void onStepFinished(TaskRunner runner, ProgressInfo state, int step, int totalStep, boolean skipped, boolean cancelled) {
    }
}
