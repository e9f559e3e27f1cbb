/*
 * Implemented by whoever shows the favorites limit dialog, with one argument-free method per
 * button.
 */
package app.favorite

/**
 * The two buttons of the favorites limit dialog.
 */
interface FavoriteLimitListener {
    fun onPremiumClick()
    fun onCancel()
}
