/*
 * Two preference keys carry the state: a counter that recordPrompt raises by one on each call and
 * a flag that markPromptShown sets for good. shouldShowPrompt needs the flag unset and the counter
 * at 1 or more, and its category argument does not change the answer.
 */
package prompt

import app.data.Category
import prefs.AppPreferences
import user.PremiumStatus

/**
 * When the explanation sheet asks a free user, who adds its question to favourites, whether the
 * explanation helped (WasHelpfulDialog, which offers premium). Asked once, from the second
 * favourite added from an explanation.
 */
class FavoriteHelper(private val premiumStatus: PremiumStatus) {

    fun isEnabled(): Boolean = !premiumStatus.isPremium()

    /**
     * If the caller checks before it records: on the first favourite the counter is 0, so false,
     * and recordPrompt makes it 1; on the second, 1 >= 1 with the flag unset gives true, until
     * markPromptShown runs.
     */
    fun shouldShowPrompt(category: Category): Boolean =
        !AppPreferences.getInstance().getBoolean(KEY_SHOWN, false)
                && AppPreferences.getInstance().getInt(KEY_RECORDED, 0) >= 1

    fun recordPrompt() {
        val recorded = AppPreferences.getInstance().getInt(KEY_RECORDED, 0)
        AppPreferences.getInstance().putInt(KEY_RECORDED, recorded + 1)
    }

    fun markPromptShown() {
        AppPreferences.getInstance().putBoolean(KEY_SHOWN, true)
    }

    companion object {
        private const val KEY_RECORDED = "favorite_prompt_recorded"
        private const val KEY_SHOWN = "favorite_prompt_shown"
    }
}
