/*
 * start and cancel may be called from any thread. Reusing the single runnable field is what lets
 * removeCallbacks find the pending post and drop it.
 */
package tasks

import android.os.Handler
import android.os.Looper

/**
 * Runs run() once on the main thread, delayMs after start(). Starting again while a run is
 * pending restarts the wait; cancel() drops a pending run.
 */
abstract class DelayedTask(private val delayMs: Long) {

    private val handler = Handler(Looper.getMainLooper())
    private val runnable = Runnable { run() }

    abstract fun run()

    fun start() {
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, delayMs)
    }

    fun cancel() {
        handler.removeCallbacks(runnable)
    }
}
