package com.zaltavia.frame.common.extensions

import android.os.Handler
import android.os.Looper

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/** Runs block on the main thread: at once when already there, else posted to it. */
fun runOnMainThread(block: () -> Unit) {
    // Inline when already on the main looper, so the block runs synchronously there.
    if (Looper.myLooper() == Looper.getMainLooper()) {
        block()
    } else {
        mainHandler.post(block)
    }
}

/** Runs block on the main thread after delayMillis. */
fun postDelayed(delayMillis: Long, block: () -> Unit) {
    // Always posted, even when called on the main thread.
    mainHandler.postDelayed(block, delayMillis)
}
