/*
 * Starts either the consent screen or the premium screen through a result launcher supplied by the
 * caller. A consent launch builds UI data from resources using the mandatory and premium flags,
 * logs a StartConsent analytics event with the source, and then launches. A premium launch picks
 * its source tag from the mandatory flag.
 */
package consent

import app.analytics.AnalyticsTracker
import android.app.Activity
import androidx.activity.result.ActivityResultLauncher
import android.content.Intent
import com.zenritra.consent.ConsentActivity
import json.JsonBuilder
import ro.lorrivik.scoala.premium.ActivityPremium

class ConsentLauncher(
    private val isMandatory: Boolean,
    private val allowPremium: Boolean,
    private val analytics: AnalyticsTracker
) {

    fun launchConsent(
        source: String,
        activity: Activity,
        resultLauncher: ActivityResultLauncher<Intent>
    ) {
        val consentUIData =
            ConsentUiConfig(activity.resources).apply {
                mandatory = isMandatory
                // The screen's dismissible flag follows allowPremium directly.
                dismissible = allowPremium
            }.build()

        analytics.track("StartConsent", JsonBuilder.build(
                this, "source" to source
            )
        )
        val intent = ConsentActivity.createIntent(activity, consentUIData)
        resultLauncher.launch(intent)
    }

    fun launchPremium(
        activity: Activity,
        resultLauncher: ActivityResultLauncher<Intent>
    ) {
        // Mandatory launches are tagged consent_mandatory, and all others are tagged consent.
        val source = if (isMandatory) "consent_mandatory" else "consent"
        val intent = ActivityPremium.createIntent(activity, source)
        resultLauncher.launch(intent)
    }
}
