/*
 * One shared instance remembers the last accepted click time and rejects clicks that come too soon
 * after it; both entry points are synchronized.
 */
package app.core

/**
 * Simple global throttle for UI actions.
 */
class ClickThrottle {

    companion object {
        private val DEBOUNCE_MS = 250L

        private val INSTANCE = ClickThrottle()

        fun getInstance(): ClickThrottle {
            return INSTANCE
        }
    }

    private var lastClickTime = 0L

    @Synchronized
    fun tryClick(intervalMs: Long): Boolean {
        val now = System.currentTimeMillis()

        val previousClick = lastClickTime

        // A click is rejected only when an earlier click exists and the gap is positive but under
        // intervalMs; with interval 250, a gap of 100 rejects, while a gap of 0 or a clock that
        // went backwards accepts.
        if (previousClick != 0L && (now - previousClick < intervalMs && now - previousClick > 0L)) {
            return false
        }

        lastClickTime = System.currentTimeMillis()

        return true
    }

    @Synchronized
    fun allowClick(): Boolean = tryClick(DEBOUNCE_MS)
}
