package app.stats

import prefs.AppPreferences

/**
 * Correct answers given in learning mode, as counted by the learning screen.
 */
fun correctAnswers(): Int = AppPreferences.getInstance().getInt("ROCyMznbYC7dJqO9shgp", 0)
