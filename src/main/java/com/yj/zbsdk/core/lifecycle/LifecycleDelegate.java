package com.yj.zbsdk.core.lifecycle;

import androidx.annotation.NonNull;

/** Lets others listen to data an activity receives (for now its activity results). */
public interface LifecycleDelegate {

    <T> void addListener(@NonNull DataKey<T> key, @NonNull DataListener<T> listener);

    /** Listens to the data of every key. */
    <T> void addListener(@NonNull DataListener<T> listener);

    /** Removes the listeners of the given keys; returns whether any was removed. */
    boolean removeListeners(DataKey... keys);
}
