package com.ralvevex.app13550.util

import android.os.Handler
import android.os.Looper

/**
 * Runs one action on the main thread after a fixed delay (for example once a button's morphing
 * animation has finished). Only the latest action is kept: scheduling a new one drops the one
 * still waiting.
 */
class PendingUIExecutor(private val delayMs: Long) {

    constructor(delayMs: Int) : this(delayMs.toLong())

    private val handler = Handler(Looper.getMainLooper())

    private var pendingRunnable: Runnable? = null

    fun runPending(action: () -> Unit) {
        cancel()
        val runnable = Runnable {
            pendingRunnable = null
            action()
        }
        pendingRunnable = runnable
        handler.postDelayed(runnable, delayMs)
    }

    /**
     * Drops the waiting action, if any; an action that already ran is not affected.
     */
    fun cancel() {
        pendingRunnable?.let { handler.removeCallbacks(it) }
        pendingRunnable = null
    }
}
