/*
 * Reports a consent status to analytics at most once per day through handleConsent, using a
 * private preferences file that holds the last-tracked month and day plus a premium flag.
 * handleConsent returns early unless isExpired is true, stamps today with saveDate, then tracks
 * either "premium" or a status taken from the consent connector. acceptPersonalized sets the
 * connector to personalized and then runs the same path.
 */
package app.consent

import app.analytics.AnalyticsTracker
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.jalralor.ads.PrivateConsentStatus
import privacy.ConsentConnector
import java.util.Calendar
import json.JsonBuilder

/**
 * Coordinates consent persistence and analytics tracking with dependencies
 * injected through the constructor.
 */
class ConsentTracker(
    private val application: Application,
    private val analytics: AnalyticsTracker,
    private val consentConnector: ConsentConnector
) {

    private val prefs by lazy {
        application.getSharedPreferences("LORRIVIK", Context.MODE_PRIVATE)
    }

    /**
     * One editor is created lazily and shared, so saveDate and acceptPersonalized commit through
     * the same instance.
     */
    private val editor: SharedPreferences.Editor by lazy {
        prefs.edit()
    }

    // True unless the stored month and day both match today.
    fun isExpired(): Boolean {
        val savedMonth = prefs.getInt("7YeizzkerNl5AsiM6Rzo", -1)
        val savedDay = prefs.getInt("TPB5YYPcJb8RZvSoyt8c", -1)

        // Calendar.MONTH is zero-based, and saveDate stores the same field, so stored and current
        // values match. The year is not kept, so the same month and day a year later counts as not
        // expired.
        val current = Calendar.getInstance()
        val currentMonth = current.get(Calendar.MONTH)
        val currentDay = current.get(Calendar.DAY_OF_MONTH)

        // Example: saved month 3, day 15; today month 3, day 16 gives true, so tracking runs
        // again.
        return savedMonth == -1 || currentMonth != savedMonth || savedDay == -1 || currentDay != savedDay
    }

    fun isPremium(): Boolean {
        return prefs.getBoolean("do3Ds76gMsjGyo7xPpl2", false)
    }

    fun handleConsent(flag: Int) {
        if (!isExpired()) return

        // The date is saved before tracking, so a throw while tracking still blocks a retry for
        // the rest of the day.
        saveDate()

        if (isPremium()) {
            trackStatus("premium")
        } else {
            // The non-premium path sends ConsentOriginal with N_A before sending the real status.
            analytics.track("ConsentOriginal", JsonBuilder.build(this, "status" to "N_A"))
            // A flag of 0 skips the connector and tracks N_A. Any other value tracks the
            // connector's status enum name.
            val status = if (flag != 0) {
                consentConnector.getConsentStatus().name
            } else {
                "N_A"
            }
            trackStatus(status)
        }
    }

    fun trackStatus(status: String) {
        analytics.track("ConsentStatus", JsonBuilder.build(this, "status" to status))
    }

    fun acceptPersonalized(flag: Int) {
        consentConnector.setStatus(PrivateConsentStatus.PERSONALIZED)
        if (isPremium()) {
            editor.putBoolean("LJxQn8gTAyx02ctsSbdV", true).commit()
        }
        // The caller's flag is passed through unchanged, so a zero flag still tracks N_A right
        // after personalized consent is set.
        handleConsent(flag)
    }

    fun saveDate() {
        val calendar = Calendar.getInstance()
        editor.putInt("7YeizzkerNl5AsiM6Rzo", calendar.get(Calendar.MONTH))
            .putInt("TPB5YYPcJb8RZvSoyt8c", calendar.get(Calendar.DAY_OF_MONTH))
            .commit()
    }

}
