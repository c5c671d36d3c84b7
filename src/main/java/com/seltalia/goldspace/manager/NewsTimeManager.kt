/*
 * A singleton stopwatch for reading news. start and stop add each running span to elapsedMillis,
 * and elapsedSeconds includes the span still running. consume subtracts seconds that have already
 * been reported. startWithTimeout also stops the watch after 30 seconds unless it is started
 * again, and then tells the listener.
 */
package com.seltalia.goldspace.manager

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

class NewsTimeManager private constructor() {

    interface OnTimingStopListener {
        fun onTimingStop()
    }

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Calls stop first, so a listener that checks isTiming sees false.
     */
    private val timeout = Runnable {
        stop()
        listener?.onTimingStop()
    }
    private var listener: OnTimingStopListener? = null
    private var timing = false
    private var startedAt = 0L
    private var elapsedMillis = 0L

    /**
     * With 4500 ms stored and 1200 ms running, this gives (4500 + 1200) / 1000 = 5; the leftover
     * 700 ms is not lost.
     */
    val elapsedSeconds: Int
        get() = ((elapsedMillis + if (timing) SystemClock.elapsedRealtime() - startedAt else 0) / 1000).toInt()

    fun setOnTimingStopListener(listener: OnTimingStopListener?) {
        this.listener = listener
    }

    fun isTiming() = timing

    /** Takes [seconds] that have been reported off the count, so each second is reported once. */
    fun consume(seconds: Int) {
        // Keeps the leftover fraction: with 7300 ms stored, consume(7) leaves 300 ms for the next
        // report.
        elapsedMillis -= seconds * 1000L
    }

    fun start() {
        // Cancels any pending timeout, so a plain start after startWithTimeout runs with no limit.
        handler.removeCallbacks(timeout)
        // startedAt is not reset when the watch is already running, so calling start twice does
        // not drop the time already run.
        if (!timing) startedAt = SystemClock.elapsedRealtime()
        timing = true
    }

    fun startWithTimeout() {
        start()
        handler.postDelayed(timeout, TIMEOUT_MS)
    }

    fun stop() {
        handler.removeCallbacks(timeout)
        if (timing) elapsedMillis += SystemClock.elapsedRealtime() - startedAt
        timing = false
    }

    companion object {
        private const val TIMEOUT_MS = 30_000L
        private val single by lazy { NewsTimeManager() }

        fun getInstanceLazy() = single
    }
}
