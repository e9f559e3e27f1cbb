/*
 * Wraps android.os.CountDownTimer so a countdown can be paused and resumed: each tick stores the
 * remaining time, and start() builds a new platform timer from that value. Subclasses receive
 * ticks and completion through onTick2 and onFinish2.
 */
package app.core

import android.os.CountDownTimer

abstract class CountdownTimer(
    private val millisInFuture: Long,
    private val countdownInterval: Long
) {
    private var remainingTime: Long = millisInFuture
    private lateinit var countDownTimer: CountDownTimer

    private var pause = true

    @Synchronized
    fun start() {
        // The body runs only while paused, so repeated start() calls don't run two timers at once;
        // the timer is rebuilt from remainingTime so it continues where it paused.
        if (pause) {

            val timer = object : CountDownTimer(remainingTime, countdownInterval) {

                override fun onFinish() {
                    onFinish2()
                    restart()
                }

                override fun onTick(millisUntilFinished: Long) {
                    remainingTime = millisUntilFinished

                    onTick2(millisUntilFinished)
                }

            }

            timer.start()
            countDownTimer = timer
            pause = false
        }
    }

    abstract fun onTick2(millisUntilFinished: Long)

    abstract fun onFinish2()

    fun pause() {
        if (!pause) {
            countDownTimer.cancel()
        }
        pause = true
    }

    fun restart() {
        countDownTimer.cancel()
        remainingTime = millisInFuture
        pause = false
    }

}
