/*
 * Starts a task chain from a fixed value: the root task returns the value captured at
 * construction, and then or the static factories append further tasks. Each instance owns a
 * TaskRunner created in its constructor and wires the root task's state, runner and retries to it.
 */
package com.yj.zbsdk.core.flow;

/**
 * 任务流程-对象持有者
 */
class TaskFlow<V> extends FlowChain<V, String, V> {

    String key;

    private V result2;

    public V getCachedDepth() {
        return result2;
    }

    static <I> FlowChain<I,I,I> createValue(String key,I I) {
        TaskFlow<I> chain = new TaskFlow<>(key,I);
        chain.depth = -1;
        // Appends a pass-through task that returns its first input, accepted only when non-null
        // and the task is alive.
        return chain.then(new BaseTask<I, I>() {
            @Override
            protected boolean checkResult(I aBoolean) {
                return aBoolean != null && isAlive();
            }
            @Override
            protected I execute(I I, I I2, TaskRunner runner, ProgressReporter<I, I> reporter) {
                return I;
            }
        });
    }
    static FlowChain<String,String,String> createKey(String key) {
        return createValue(key,key);
    }

    private TaskFlow(String key , V I) {
        super(new BaseTask<String, V>() {
            @Override
            protected V execute(String start, V v, TaskRunner runner, ProgressReporter<String, V> reporter) throws Exception {
                return I;
            }
            @Override
            protected boolean checkResult(V value) {
                return value!=null&&isAlive();
            }
        });
        this.depth = 0;
        // key must be set before the TaskRunner is built, because that constructor reads it
        // through getKey to open the per-key store.
        this.key = key;
        this.startContext = new TaskRunner<>(this);
        this.task.state = startContext.state;
        this.task.retries = depth;
        this.task.runner = startContext;
    }


    @Override
    public <T> FlowChain<V, V, T> then(BaseTask<V, T> task) {
        return this.link(task, startContext);
    }

    static <I, O> FlowChain<I,I,O> create(String key, I I , BaseTask<I,O> task) {
        return new TaskFlow<>(key,I).then(task);
    }
}
