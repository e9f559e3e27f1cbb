/*
 * One callback per button, rate and skip, both without arguments.
 */
package app.rateus

/**
 * The two buttons of the learning rate-us dialog.
 */
interface RateUsListener {
    fun onRate()
    fun onSkip()
}
