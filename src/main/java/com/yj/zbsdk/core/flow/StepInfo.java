/*
 * Each StepInfo is an immutable value that can only be built through the four static factories.
 * The package's debug recorders turn runner events into SDK log lines that start with the runner's
 * key.
 */
package com.yj.zbsdk.core.flow;

import com.yj.zbsdk.core.utils.LogUtil;

/**
 * One event a step reports while it runs: a message (the data) and a step id (see AsoStepID),
 * with a state telling normal progress from warnings and errors.
 */
public class StepInfo {

    /**
     * INFO is what of and info produce; WARN and ERROR come only from their same-named factories.
     */
    public enum TaskStepState {
        INFO, WARN, ERROR
    }

    /**
     * Typed Object, yet every factory passes a String message, so getData yields that String.
     */
    private final Object data;
    private final int stepId;
    private final TaskStepState state;

    private StepInfo(Object data, int stepId, TaskStepState state) {
        this.data = data;
        this.stepId = stepId;
        this.state = state;
    }

    /**
     * Same as info: an INFO event, the state used for normal progress.
     */
    public static StepInfo of(String message, int stepId) {
        return new StepInfo(message, stepId, TaskStepState.INFO);
    }

    public static StepInfo info(String message, int stepId) {
        return of(message, stepId);
    }

    public static StepInfo warn(String message, int stepId) {
        return new StepInfo(message, stepId, TaskStepState.WARN);
    }

    public static StepInfo error(String message, int stepId) {
        return new StepInfo(message, stepId, TaskStepState.ERROR);
    }

    public int getStepId() {
        return stepId;
    }

    public Object getData() {
        return data;
    }

    public TaskStepState getState() {
        return state;
    }

    @Override
    public String toString() {
        // Renders state, id and message, e.g. warn("slow", 3) gives "WARN#3:slow".
        return state + "#" + stepId + ":" + data;
    }

    // Debug records of what each step reported, written to the SDK log.

    static void recordStart(TaskRunner runner, Object input, Object output, ProgressInfo info) {
        // Each recorder takes the full event signature but logs only one part: start, error and
        // cancel log the input, complete logs the output.
        LogUtil.debug(runner.getKey() + " start " + input);
    }

    static void recordComplete(TaskRunner runner, Object input, Object output, ProgressInfo info) {
        LogUtil.debug(runner.getKey() + " complete " + output);
    }

    static void recordError(TaskRunner runner, Object input, Object output, ProgressInfo info) {
        LogUtil.debug(runner.getKey() + " error " + input);
    }

    static void recordCancel(TaskRunner runner, Object input, Object output, ProgressInfo info) {
        LogUtil.debug(runner.getKey() + " cancel " + input);
    }

    static void recordProgress(TaskRunner runner, Object input, Object output, ProgressInfo info, float progress, float total) {
        // Float concatenation prints decimals, e.g. progress 2 of 5 for key k logs "k progress
        // 2.0/5.0".
        LogUtil.debug(runner.getKey() + " progress " + progress + "/" + total);
    }

    static void recordStep(TaskRunner runner, Object input, Object output, ProgressInfo info, StepInfo step) {
        // The step is printed through toString, so a line reads like "k step INFO#1:done".
        LogUtil.debug(runner.getKey() + " step " + step);
    }
}
