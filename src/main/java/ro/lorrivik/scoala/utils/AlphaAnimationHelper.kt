/*
 * cancel() sets the flag and it stays set until setCanceled(false). A reused instance therefore
 * has to clear it before it runs again, or a finished run reads as cancelled.
 */
package ro.lorrivik.scoala.utils

import android.view.animation.AlphaAnimation

/**
 * An alpha animation that remembers whether it was cancelled, so its end listener can tell a
 * finished run from a cancelled one.
 */
class AlphaAnimationHelper(fromAlpha: Float, toAlpha: Float) : AlphaAnimation(fromAlpha, toAlpha) {
    private var canceled = false

    override fun cancel() {
        canceled = true
        super.cancel()
    }

    fun setCanceled(canceled: Boolean) {
        this.canceled = canceled
    }

    fun isCanceled(): Boolean = canceled
}
