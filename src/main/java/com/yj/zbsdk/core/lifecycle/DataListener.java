package com.yj.zbsdk.core.lifecycle;

/** Receives the data of a DataKey from an activity. */
public interface DataListener<T> {
    /**
     * Called synchronously inside the activity's callback, on the main thread.
     */
    void call(T data);
}
