/*
 * Drives the countdown with one self-reposting Runnable. stop only removes the pending tick, and
 * start always begins again from the full time.
 */
package com.seltalia.goldspace.ui.widgets.countdowntimer

import android.os.Handler
import android.os.Looper

/** Counts down on the main thread: onTick at start and every [interval] ms, then onFinish. */
class CountDownTimerSupport(private val millisInFuture: Long, private val interval: Long) {

    private val handler = Handler(Looper.getMainLooper())
    private var listener: OnCountDownTimerListener? = null
    private var remaining = millisInFuture

    private val tick = object : Runnable {
        override fun run() {
            // Example: 3000 ms with interval 1000 ticks 3000, 2000 and 1000, then finishes one
            // interval after the last tick.
            if (remaining <= 0) {
                listener?.onFinish()
                return
            }
            val left = remaining
            remaining -= interval
            // Reposting before onTick lets a listener call stop from inside onTick.
            handler.postDelayed(this, interval)
            listener?.onTick(left)
        }
    }

    fun setOnCountDownTimerListener(listener: OnCountDownTimerListener?) {
        this.listener = listener
    }

    fun start() {
        handler.removeCallbacks(tick)
        remaining = millisInFuture
        // The first tick runs at once on the caller's thread.
        tick.run()
    }

    fun stop() {
        handler.removeCallbacks(tick)
    }
}
