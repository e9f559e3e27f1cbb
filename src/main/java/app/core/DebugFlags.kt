/*
 * Fixed flags and limits read elsewhere. DEBUG is a compile-time constant, so isEnabled and
 * isLogEnabled always return opposite values and nothing here changes at run time.
 */
package app.core

object DebugFlags {

    private const val DEBUG = false

    fun isDebug(): Boolean = DEBUG

    /**
     * Analytics events are sent only outside debug builds.
     */
    fun isEnabled(): Boolean = !DEBUG

    /**
     * Analytics events are written to the log only in debug builds.
     */
    fun isLogEnabled(): Boolean = DEBUG

    /**
     * The flags are constants, so there is nothing to reload.
     */
    fun refresh() {
    }

    /**
     * Favorites a free user may keep per category.
     */
    fun maxFavorites(): Int = 20

    /**
     * Exams kept in the history.
     */
    fun historyLimit(): Int = 5

    /**
     * Correct answers in a row before the rating prompt is considered.
     */
    fun getRateUsThreshold(): Int = 3
}

/**
 * Explanations a free user may open per day before unlocking more.
 */
fun defaultDailyLimit(): Int = 3

/**
 * The daily explanation limit grows up to defaultDailyLimit() times this.
 */
fun maxMultiplier(): Int = 3
