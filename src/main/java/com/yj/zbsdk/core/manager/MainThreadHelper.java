package com.yj.zbsdk.core.manager;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Main-thread posting per owner: {@code with(owner)} (or obtain) gives the owner's Poster, whose
 * posts run on the main thread until it is released, which drops what it still has pending.
 */
public final class MainThreadHelper {

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Map<Object, Poster> posters = new ConcurrentHashMap<>();

    private MainThreadHelper() {
    }

    public static Poster with(Object owner) {
        Poster poster = posters.get(owner);
        if (poster == null) {
            poster = new Poster(owner);
            // The owner must not be null, since ConcurrentHashMap rejects null keys. The map holds
            // it strongly until release.
            posters.put(owner, poster);
        }
        return poster;
    }

    public static Poster obtain(Object owner) {
        return with(owner);
    }

    public static boolean contains(Object owner) {
        return posters.containsKey(owner);
    }

    /** The owner's Poster as a Runnable: running it releases the poster. */
    public static Runnable get(Object owner) {
        // Null when the owner has no poster.
        return posters.get(owner);
    }

    /** Releases every poster. */
    public static void release() {
        for (Poster poster : posters.values()) {
            // Each release removes its entry while this loop runs, which ConcurrentHashMap's views
            // allow.
            poster.release();
        }
    }

    public static final class Poster implements Runnable {
        private final Object owner;

        private Poster(Object owner) {
            this.owner = owner;
        }

        public void post(Runnable runnable) {
            // Using this as the token lets release remove exactly this poster's pending runnables.
            handler.postAtTime(runnable, this, android.os.SystemClock.uptimeMillis());
        }

        public void postDelayed(long delayMillis, Runnable runnable) {
            // A delay of 0 or less runs as soon as the queue allows.
            handler.postAtTime(runnable, this, android.os.SystemClock.uptimeMillis() + delayMillis);
        }

        public void release() {
            handler.removeCallbacksAndMessages(this);
            // A released Poster can still post. with(owner) afterwards creates a new Poster.
            posters.remove(owner);
        }

        @Override
        public void run() {
            release();
        }
    }
}
