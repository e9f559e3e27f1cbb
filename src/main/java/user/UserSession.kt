/*
 * identify reads the premium flag when it is called, so calling it again after a purchase sends
 * the updated value to analytics.
 */
package user

import n6.AnalyticsTracker

/**
 * Tells analytics who the user is: the analytics session's own id, with whether the user is
 * premium. The splash calls it at each start, and the premium screen again once premium is bought.
 */
class UserSession(
    private val analytics: AnalyticsTracker,
    private val premiumStatus: PremiumStatus
) {

    fun identify() {
        analytics.identify(analytics.getSessionId(), mapOf("premium" to premiumStatus.isPremium()))
    }
}
