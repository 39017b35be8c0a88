package com.yj.zbsdk.image;

import android.os.CountDownTimer;

/** A seconds countdown on the main thread: onTick with the seconds left, then onFinish. */
public class CountDownTask {

    public interface Callback {
        void onTick(int seconds);

        void onFinish();
    }

    private final CountDownTimer timer;

    public CountDownTask(int seconds, Callback callback) {
        // The 1000L makes the product a long, so a large seconds value cannot overflow int.
        timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors, so 4999 ms left reports 4, and a 5-second run may first
                // show 4.
                callback.onTick((int) (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        };
        timer.start();
    }

    /** Stops the countdown; no further callbacks run. */
    public void cancel(boolean notify) {
        timer.cancel();
    }
}
