/*
 * Links BaseTask steps into a doubly linked chain that shares one TaskRunner, with each node
 * feeding its result to the next node as input. execute drives a per-node state of IDLE, RUNNING
 * or COMPLETED. An idle node restores a prior result through fallback, proceeds only while runWith
 * returns true, then executes, validates with checkResult and starts the next node. A completed
 * node whose result still checks only replays its callbacks. Every event passes through one
 * wrapper reporter that records it in StepInfo (all but onFailed), informs the runner's dispatcher
 * and this node's observers synchronously, and posts their asynchronous variants as Runnables.
 */
package com.yj.zbsdk.core.flow;

import android.text.TextUtils;

import com.yj.zbsdk.core.manager.MainThreadHelper;
import com.yj.zbsdk.core.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 执行链
 *
 * @param <Start>   起始数据类型
 * @param <Current> 当前数据类型
 * @param <End>     当前任务的输出类型
 */
public class FlowChain<Start, Current, End> {
    /**
     * 初始上下文
     */
    protected TaskRunner<Start> startContext;
    /**
     * 当前任务
     */
    protected final BaseTask<Current, End> task;
    /**
     * 上一个任务
     */
    protected FlowChain<Start, ?, Current> previous;
    /**
     * 下一个任务
     */
    protected FlowChain<Start, End, ?> next;
    /**
     * 当前任务的输入参数
     */
    protected Current currentValue;
    /**
     * 当前任务的执行结果
     */
    protected End result;
    /**
     * 当前任务的层级
     */
    protected int depth;
    /**
     * 任务监听器
     */
    private List<ProgressReporter<Current, End>> observers = Collections.synchronizedList(new ArrayList<ProgressReporter<Current, End>>());
    /**
     * 任务链状态
     */
    private volatile ChainState state = ChainState.IDLE;
    /**
     * 主线程辅助类
     */
    private MainThreadHelper.Poster dispatcher = MainThreadHelper.obtain(this);
    /**
     * 任务链最后一个任务的层级(缓存)
     */
    private int cachedDepth = -1;

    /**
     * 监听器包装类
     */
    private ProgressReporter<Current, End> notifier = new ProgressReporter<Current, End>() {
        // Each callback keeps the same order: record the event, call the runner dispatcher's Sync
        // variant on the calling thread, post its asynchronous variant, then for each observer
        // call the Sync variant and post the asynchronous one. Listeners get this node's depth
        // next to the last node's depth from getCachedDepth.
        @Override
        public void onStart(final TaskRunner runner, final Current current, final End end, final ProgressInfo info, final boolean canceled) {
            StepInfo.recordStart(runner, current, end, info);
            runner.dispatcher.onStartSync(runner, info, FlowChain.this.depth, getCachedDepth(), canceled);
            FlowChain.this.dispatcher.post(new Runnable() {
                @Override
                public void run() {
                    runner.dispatcher.onStart(runner, info, depth, getCachedDepth(), canceled);
                }
            });
            for (final ProgressReporter observer : observers) {
                // A null entry returns from the whole callback, so observers after it get neither
                // call; every loop below works the same way.
                if (observer == null) return;
                observer.onStartSync(runner, current, end, info, canceled);
                // The posted runnable delivers the asynchronous onStart to the observer.
                dispatcher.post(new Runnable() {
                    @Override
                    public void run() {
                        observer.onStart(runner, current, end, info, canceled);
                    }
                });
            }
        }

        @Override
        public void onComplete(final TaskRunner runner, final Current current, final End end, final ProgressInfo info, final boolean canceled, final boolean success) {
            StepInfo.recordComplete(runner, current, end, info);
            runner.dispatcher.onCompleteSync(runner, info, depth, getCachedDepth(), canceled, success);
            dispatcher.post(new Runnable() {
                @Override
                public void run() {
                    runner.dispatcher.onComplete(runner, info, depth, getCachedDepth(), canceled, success);
                }
            });
            for (final ProgressReporter observer : observers) {
                if (observer == null) return;
                observer.onCompleteSync(runner, current, end, info, canceled, success);
                dispatcher.post(new Runnable() {
                    @Override
                    public void run() {
                        observer.onComplete(runner, current, end, info, canceled, success);
                    }
                });
            }
        }

        @Override
        public void onError(final TaskRunner runner, final Current current, final End end, final ProgressInfo info, final boolean canceled) {
            StepInfo.recordError(runner, current, end, info);
            runner.dispatcher.onErrorSync(runner, info, depth, getCachedDepth(), canceled);
            dispatcher.post(new Runnable() {
                @Override
                public void run() {
                    runner.dispatcher.onError(runner, info, depth, getCachedDepth(), canceled);
                }
            });
            for (final ProgressReporter observer : observers) {
                if (observer == null) return;
                observer.onErrorSync(runner, current, end, info, canceled);
                dispatcher.post(new Runnable() {
                    @Override
                    public void run() {
                        observer.onError(runner, current, end, info, canceled);
                    }
                });
            }
        }

        @Override
        public void onCancel(final TaskRunner runner, final Current current, final End end, final ProgressInfo info, final boolean canceled) {
            StepInfo.recordCancel(runner, current, end, info);
            runner.dispatcher.onCancelSync(runner, info, depth, getCachedDepth(), canceled);
            dispatcher.post(new Runnable() {
                @Override
                public void run() {
                    runner.dispatcher.onCancel(runner, info, depth, getCachedDepth(), canceled);
                }
            });
            for (final ProgressReporter observer : observers) {
                if (observer == null) return;
                observer.onCancelSync(runner, current, end, info, canceled);
                dispatcher.post(new Runnable() {
                    @Override
                    public void run() {
                        observer.onCancel(runner, current, end, info, canceled);
                    }
                });
            }
        }

        @Override
        public void onFailed(final TaskRunner runner, final Current current, final End end, final ProgressInfo info, final boolean canceled) {
            // Unlike the other callbacks, onFailed records nothing in StepInfo before dispatching.
            runner.dispatcher.onFailedSync(runner, info, depth, getCachedDepth(), canceled);
            dispatcher.post(new Runnable() {
                @Override
                public void run() {
                    runner.dispatcher.onFailed(runner, info, depth, getCachedDepth(), canceled);
                }
            });
            for (final ProgressReporter observer : observers) {
                if (observer == null) return;
                observer.onFailedSync(runner, current, end, info, canceled);
                dispatcher.post(new Runnable() {
                    @Override
                    public void run() {
                        observer.onFailed(runner, current, end, info, canceled);
                    }
                });
            }
        }

        @Override
        public void onProgress(final TaskRunner runner, final Current current, final End end, final ProgressInfo info, final float progress, final float speed, final boolean canceled) {
            StepInfo.recordProgress(runner, current, end, info, progress, speed);
            runner.dispatcher.onProgressSync(runner, info, depth, getCachedDepth(), progress, speed, canceled);
            dispatcher.post(new Runnable() {
                @Override
                public void run() {
                    runner.dispatcher.onProgress(runner, info, depth, getCachedDepth(), progress, speed, canceled);
                }
            });
            for (final ProgressReporter observer : observers) {
                if (observer == null) return;
                observer.onProgressSync(runner, current, end, info, progress, speed, canceled);
                dispatcher.post(new Runnable() {
                    @Override
                    public void run() {
                        observer.onProgress(runner, current, end, info, progress, speed, canceled);
                    }
                });
            }
        }

        @Override
        public void onStep(final TaskRunner runner, final Current current, final End end, final ProgressInfo info, final StepInfo step, final boolean canceled) {
            StepInfo.recordStep(runner, current, end, info, step);
            runner.dispatcher.onStepSync(runner, info, step, depth, getCachedDepth(), canceled);
            dispatcher.post(new Runnable() {
                @Override
                public void run() {
                    runner.dispatcher.onStep(runner, info, step, depth, getCachedDepth(), canceled);
                }
            });
            for (final ProgressReporter observer : observers) {
                if (observer == null) return;
                observer.onStepSync(runner, current, end, info, step, canceled);
                dispatcher.post(new Runnable() {
                    @Override
                    public void run() {
                        observer.onStep(runner, current, end, info, step, canceled);
                    }
                });
            }
        }
    };

    /**
     * 获取任务链最后一个任务的层级
     */
    private int getCachedDepth() {
        // Computed once, on first use, by walking next to the last node, so nodes linked after
        // that are not counted; if the nodes sit at depths 0, 1 and 2, each of them reports 2.
        if (this.cachedDepth == -1) this.cachedDepth = computeDepth();
        return this.cachedDepth;
    }

    private int computeDepth() {
        int i = this.depth;
        FlowChain myNext = this;
        while (myNext != null) {
            i = myNext.depth;
            myNext = myNext.next;
        }
        return i;
    }

    /**
     * A node made here has depth 0 and no startContext until link, or its creator, assigns them.
     */
    FlowChain(BaseTask<Current, End> task) {
        this.task = task;
        notifier.task = task;
    }

    /**
     * 继续添加任务
     */
    public <T> FlowChain<Start, End, T> then(final BaseTask<End, T> next) {
        // Appends to this node using its own runner; extend the returned node to grow the chain.
        // Calling then twice on one node replaces the first successor, because link overwrites
        // next.
        return link(next, startContext);
    }

    /**
     * The new node gets depth + 1, and its task is bound to the shared runner and its state
     * object; startContext must be non-null here because its state is read.
     */
    protected <T> FlowChain<Start, End, T> link(final BaseTask<End, T> next, final TaskRunner<Start> startContext) {
        final FlowChain<Start, End, T> chain = new FlowChain<>(next);
        chain.depth = depth + 1;
        chain.startContext = startContext;
        next.state = startContext.state;
        next.retries = chain.depth;
        next.runner = startContext;
        chain.previous = this;
        this.next = chain;
        return chain;
    }

    public FlowChain<Start, Current, End> addObserver(final ProgressReporter<Current, End> reporter) {
        // Duplicates, judged by equals, are ignored; an added reporter gets this node's task
        // assigned.
        if (observers.contains(reporter)) return this;
        observers.add(reporter);
        reporter.task = task;
        return this;
    }

    /**
     * 执行任务
     *
     * @param cancelled 任务是否取消
     */
    final void execute(final boolean cancelled) {
        // stage counts calls to execute for this task, so the rerun from the COMPLETED branch adds
        // two in one outer call.
        task.stage++;
        if (!TextUtils.isEmpty(task.getKey()))
            LogUtil.log(task.getKey());
        task.cancelled = cancelled;
        startContext.bindTask(task);
        switch (state) {
            case IDLE:
                try {
                    // RUNNING is set before fallback runs, so a second call that arrives meanwhile
                    // takes the RUNNING branch.
                    state = ChainState.RUNNING;
                    // fallback supplies any earlier result, which becomes the task's starting
                    // state and, if hasInput accepts it, the final result without executing.
                    result = task.fallback(startContext, currentValue);
                    // runWith is checked before onStart, before the input test and before execute;
                    // a false at the first or second leaves the node IDLE with no failure report,
                    // while a false at the third reports onFailed.
                    if (task.runWith(notifier, startContext, currentValue, result)) {
                        notifier.onStart(startContext, currentValue, result, startContext.state, cancelled);
                        boolean success = true;
                        if (task.runWith(notifier, startContext, currentValue, result)) {
                            // When hasInput is true the task is not executed and onComplete fires
                            // at once with its last flag true; after a real execute that flag is
                            // false.
                            boolean hasInput = task.hasInput(currentValue, result);
                            if (!hasInput) {
                                if (task.runWith(notifier, startContext, currentValue, result)) {
                                    result = task.execute(currentValue, result, startContext, notifier);
                                    success = task.checkResult(result);
                                    // onFinish runs for both outcomes, after onFailed on failure
                                    // and before onComplete on success.
                                    if (!success)
                                        notifier.onFailed(startContext, currentValue, result, startContext.state, cancelled);
                                    task.onFinish(startContext, currentValue, result, success);
                                    if (success)
                                        notifier.onComplete(startContext, currentValue, result, startContext.state, cancelled, false);
                                } else {
                                    success = false;
                                    notifier.onFailed(startContext, currentValue, result, startContext.state, cancelled);
                                }
                            } else
                                notifier.onComplete(startContext, currentValue, result, startContext.state, cancelled, true);
                            if (success) {
                                state = ChainState.COMPLETED;
                                if (next != null) {
                                    next.currentValue = result;
                                    // The next node receives this result as input and hasInput as
                                    // its cancelled flag, so a skipped step marks the next call as
                                    // cancelled.
                                    next.execute(hasInput);
                                }
                            } else state = ChainState.IDLE;
                        } else {
                            state = ChainState.IDLE;
                        }
                    } else {
                        state = ChainState.IDLE;
                    }
                } catch (Exception e) {
                    state = ChainState.IDLE;
                    e.printStackTrace();
                    notifier.onError(startContext, currentValue, result, startContext.state, cancelled);
                }
                break;
            case RUNNING:
                // A repeat call while running cancels the task's state, resets this node and asks
                // the runner to schedule again.
                task.getState().cancel();
                state = ChainState.IDLE;
                startContext.schedule();
                break;
            case COMPLETED:
                // A completed node whose result still passes checkResult replays onComplete,
                // unless cancel disabled the task, and passes true to the next node, which keeps
                // its earlier input; a result that no longer passes resets to IDLE and reruns
                // through the IDLE branch.
                if (task.checkResult(result)) {
                    if (task.enabled)
                        notifier.onComplete(startContext, currentValue, result, startContext.state, cancelled, true);
                    if (next != null) next.execute(true);
                } else {
                    state = ChainState.IDLE;
                    execute(cancelled);
                }
                break;
        }
    }

    public TaskRunner<Start> getStartContext() {
        return startContext;
    }

    /**
     * 任务链是否完成
     */
    boolean isCompleted() {
        // True only when this node and every later node are COMPLETED, checked recursively toward
        // the end.
        if (state == ChainState.COMPLETED)
            if (next == null || next.isCompleted()) return true;
        return false;
    }

    /**
     * 释放任务
     */
    void release() {
        // Walks to the end of the chain, calling each task's onPrepare with the runner and
        // dropping its observers.
        task.onPrepare(startContext);
        clearObservers();
        if (next != null)
            next.release();
    }

    void cancel() {
        // Clears enabled on this node's task and on every later one; in execute this suppresses
        // the onComplete replayed by a completed node.
        task.enabled = false;
        if (next != null)
            next.cancel();
    }

    void clearObservers() {
        observers.clear();
    }

    /**
     * Tells the runner's listeners, on the main thread, that the runner was completed from
     * outside (TaskRunner.complete): onTaskEnd with this node's depth, cancelled set.
     */
    void notifyComplete() {
        final TaskRunner<Start> runner = startContext;
        dispatcher.post(new Runnable() {
            @Override
            public void run() {
                runner.dispatcher.onTaskEnd(runner, runner.state, depth, getCachedDepth(), true, runner.state.isCompleted());
            }
        });
    }

    /**
     * 结束任务
     */
    void finish() {
        // Only a RUNNING node is woken: notify on the task's monitor ends early a wait such as the
        // 200 ms polls in AppCheckAction. If the runner's state reports isStopped(), the task then
        // gets onStart with its current input and result before onReset.
        if (state == ChainState.RUNNING) {
            synchronized (task) {
                task.notify();
            }
            if (startContext.state.isStopped())
                task.onStart(startContext, currentValue, result, startContext.state);
            task.onReset();
        }
        // Later nodes are finished whatever this node's state.
        if (next != null)
            next.finish();
    }
}
