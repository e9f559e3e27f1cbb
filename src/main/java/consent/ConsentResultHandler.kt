/*
 * Turns the consent screen's activity result into analytics events and follow-up actions.
 * handleResult reads a JSON ConsentResult from the KEY_RESULT extra only when the result code is
 * RESULT_OK. It then checks cases in order: error, mandatory upgrade, mandatory without a usable
 * status, optional upgrade, and plain status. Upgrade cases call onUpgrade, and an unresolved
 * mandatory flow calls onNewConsent. A known status in the plain case is posted on the EventBus as
 * ConsentChanged.
 */
package consent

import app.analytics.AnalyticsTracker
import android.app.Activity
import androidx.activity.result.ActivityResult
import com.jalralor.ads.ConsentError
import com.jalralor.ads.ConsentResult
import com.jalralor.ads.PrivateConsentStatus
import json.JsonBuilder
import log.Logger
import org.greenrobot.eventbus.EventBus

class ConsentResultHandler(
    private val referrer: String,
    private val mandatory: Boolean,
    private val analytics: AnalyticsTracker,
    private val logger: Logger,
) {

    fun handleResult(result: ActivityResult?, onUpgrade: () -> Unit, onNewConsent: () -> Unit) {
        logger.log("Consent activity result $referrer - ${result?.resultCode}")
        val resultCode = result?.resultCode
        // A cancelled or missing result yields no data, which leaves payForAddFree false and every
        // consent field null.
        val data = if (result != null && resultCode == Activity.RESULT_OK) {
            result.data
        } else {
            null
        }
        val payForAddFree: Boolean
        var consentStatus: PrivateConsentStatus? = null
        var error: ConsentError? = null
        var isGdpr: Boolean? = null
        val consentResultString = data?.extras?.getString("KEY_RESULT")
        if (consentResultString != null) {
            val consentResult = ConsentResult.fromJson(consentResultString)
            payForAddFree = consentResult.isPayForAddFreeApp
            consentStatus = consentResult.privateConsentStatus
            error = consentResult.error
            isGdpr = consentResult.isGdpr
        } else {
            payForAddFree = false
        }
        val analyticsEvent = if (mandatory) "ConsentResultMandatory" else "ConsentResult"
        // An error ends handling here, with no callback and no published event, even in mandatory
        // mode.
        if (error != null) {
            analytics.track(analyticsEvent, JsonBuilder.build(
                    this,
                    "result" to "${error.message} - ${error.className} - ${error.code}",
                    "is_gdpr" to isGdpr
                )
            )
            return
        }
        if (mandatory && payForAddFree) {
            analytics.track(
                analyticsEvent, JsonBuilder.build(
                    this,
                    "result" to "upgradePremium",
                    "referrer" to referrer,
                    "is_gdpr" to isGdpr
                )
            )
            onUpgrade.invoke()
            return
        }
        val statusName = consentStatus?.name ?: "nil"
        // For example, a cancelled mandatory screen leaves consentStatus null, which logs the
        // result nil and asks for consent again through onNewConsent.
        if (mandatory && (consentStatus == null || consentStatus == PrivateConsentStatus.UNKNOWN)) {
            analytics.track(
                analyticsEvent, JsonBuilder.build(
                    this,
                    "result" to statusName,
                    "referrer" to referrer,
                    "is_gdpr" to isGdpr
                )
            )
            onNewConsent.invoke()
            return
        }

        // Mandatory flows reach this point only with a known status and no pay choice.
        if (payForAddFree) {
            analytics.track(
                analyticsEvent, JsonBuilder.build(
                    this,
                    "result" to "upgradePremium",
                    "referrer" to referrer,
                    "is_gdpr" to isGdpr
                )
            )
            onUpgrade.invoke()
        } else {
            analytics.track(
                analyticsEvent, JsonBuilder.build(
                    this,
                    "result" to (consentStatus?.name ?: "nil2"),
                    "referrer" to referrer,
                    "is_gdpr" to isGdpr
                )
            )
            // When there is no status, nothing is published; this also covers an optional flow
            // that returned no data.
            if (consentStatus != null) {
                publishConsentChanged(consentStatus)
            }
        }
    }

    /**
     * Posts to the default EventBus, so subscribers registered there receive the new status.
     */
    fun publishConsentChanged(newStatus: PrivateConsentStatus) {
        EventBus.getDefault().post(ConsentChanged(newStatus))
    }
}
