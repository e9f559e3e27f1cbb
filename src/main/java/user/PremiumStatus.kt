/*
 * Holds no state of its own: every call reads or writes the shared AppPreferences instance, so all
 * PremiumStatus objects agree, and AppPreferences.init must have run first. A missing key reads as
 * not premium.
 */
package user

import prefs.AppPreferences

/**
 * Whether the user owns premium. It is kept in the preferences, so a restart keeps it. Only the
 * billing path sets it, after billing reports the premium purchase; nothing clears it.
 */
class PremiumStatus {

    fun isPremium(): Boolean {
        return AppPreferences.getInstance().getBoolean(KEY_PREMIUM, false)
    }

    fun setPremium() {
        AppPreferences.getInstance().putBoolean(KEY_PREMIUM, true)
    }

    companion object {
        // The same key that ConsentTracker.isPremium reads from the "LORRIVIK" file.
        private const val KEY_PREMIUM = "do3Ds76gMsjGyo7xPpl2"
    }
}
