/*
 * Decides whether to show the consent prompt by combining four checks: a two-hour cooldown read
 * from app preferences, premium status, the connector's consent status, and readiness flags from
 * the checker. markShown writes the current time that wasPromptedRecently later compares against,
 * and a stored zero means the prompt was never shown.
 */
package consent

import com.jalralor.ads.PrivateConsentStatus
import privacy.ConsentConnector
import prefs.AppPreferences
import user.PremiumStatus

class ConsentGate(

    private val userConsentPreparednessCheckerInterface: UserConsentPreparednessCheckerInterface,
    private val userManager: PremiumStatus,
    private val consentConnector: ConsentConnector,
) {

    companion object {
        private const val PROMPT_TIME_KEY = "DGIb2UQ21qlQiCofm7rs"
        private const val MARK_TIME_KEY = "ztdYvGldBY2gsFKjeLQj"
        /**
         * 2 × 60 × 60 × 1000 = 7,200,000 ms.
         */
        private const val TWO_HOURS_MS = 2 * 60 * 60 * 1000L
    }

    // True while less than two hours have passed since the stored time.
    fun wasPromptedRecently(): Boolean {
        val lastPrompted = AppPreferences.getInstance().getLong(PROMPT_TIME_KEY, 0L)
        return lastPrompted != 0L &&
                System.currentTimeMillis() - lastPrompted < TWO_HOURS_MS
    }

    fun isCheckerReady(): Boolean = userConsentPreparednessCheckerInterface.isPrepared()

    fun isConsentReady(): Boolean = userConsentPreparednessCheckerInterface.isConsentPrepared()

    fun isPromptNeeded(): Boolean = !wasPromptedRecently() &&
            !userManager.isPremium() &&
            consentConnector.getConsentStatus() == PrivateConsentStatus.UNKNOWN

    /**
     * The cheap preference and status checks run first, and && skips the readiness calls when no
     * prompt is needed.
     */
    fun shouldShow(): Boolean = isPromptNeeded() && isConsentReady() && isCheckerReady()

    fun markShown() {
        AppPreferences.getInstance().putLong(PROMPT_TIME_KEY, System.currentTimeMillis())
    }
}
