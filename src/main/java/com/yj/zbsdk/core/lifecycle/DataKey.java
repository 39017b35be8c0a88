package com.yj.zbsdk.core.lifecycle;

import com.yj.zbsdk.core.event.model.ActivityResultEvent;

/** Names a kind of data an activity hands to its listeners (see LifecycleDelegate). */
public final class DataKey<T> {

    public static final DataKey<ActivityResultEvent> ACTIVITY_RESULT = new DataKey<>("activity_result");

    private final String name;

    /**
     * Private, so only the constants here exist. With no equals, keys compare by identity.
     */
    private DataKey(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
