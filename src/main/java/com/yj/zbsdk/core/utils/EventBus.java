package com.yj.zbsdk.core.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's string-keyed event bus (refresh keys such as ZB_LIST_REFRESH_KEY, see TaskKeys).
 * Events are delivered on the main thread to the listeners subscribed to their key; a
 * subscription bound to a lifecycle owner ends when the owner is destroyed or unregistered.
 */
public final class EventBus {

    public interface EventListener<T> {
        void onEvent(T value);
    }

    private static final EventBus INSTANCE = new EventBus();

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A copy-on-write list, so a delivery loop can run while bind or unregister removes entries,
     * without ConcurrentModificationException.
     */
    private final List<Subscription<?>> subscriptions = new CopyOnWriteArrayList<>();

    private EventBus() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    /** Subscribes to key; defaultValue only fixes the value type. */
    public <T> Subscription<T> subscribe(String key, T defaultValue, EventListener<T> listener) {
        // The subscription lasts until unregister or until its bound owner is destroyed.
        Subscription<T> subscription = new Subscription<>(key, listener);
        subscriptions.add(subscription);
        return subscription;
    }

    @SuppressWarnings("unchecked")
    public void post(String key, Object value) {
        // Always posted, so even a post from the main thread is delivered after the caller
        // returns. Listeners run on the main thread.
        handler.post(() -> {
            for (Subscription<?> subscription : subscriptions) {
                // The value must be of the type the listener subscribed with, since the cast is
                // unchecked and a mismatch fails inside the listener.
                if (subscription.key.equals(key)) {
                    ((EventListener<Object>) subscription.listener).onEvent(value);
                }
            }
        });
    }

    /** Ends every subscription bound to owner. */
    public void unregister(Object owner) {
        List<Subscription<?>> ended = new ArrayList<>();
        for (Subscription<?> subscription : subscriptions) {
            // Matched by identity; owner is set only through bind.
            if (subscription.owner == owner) ended.add(subscription);
        }
        subscriptions.removeAll(ended);
    }

    public final class Subscription<T> {
        private final String key;
        private final EventListener<T> listener;
        private Object owner;

        private Subscription(String key, EventListener<T> listener) {
            this.key = key;
            this.listener = listener;
        }

        public void bind(LifecycleOwner owner) {
            this.owner = owner;
            owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                // Removal here also drops posts queued but not yet delivered.
                if (event == Lifecycle.Event.ON_DESTROY) subscriptions.remove(this);
            });
        }
    }
}
