package app.rateus

/**
 * The two buttons of the learning rate-us dialog.
 */
interface ChestionarListener {
    fun onRate()
    fun onSkip()
}
