// Stand-in for UMP's consent form (com.google.android.ump.ConsentForm): it draws nothing. show() takes
// the user's choice from the static `answer` (set by a test or by the device launcher), writes the
// IABTCF_* entries that a CMP writes for that choice into the default shared preferences, and then
// reports the form dismissed. With no answer set the form is dismissed without a choice.
package com.google.android.ump

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.preference.PreferenceManager

class ConsentForm internal constructor() {

    /** The user's choice on the form. */
    enum class Answer(val purposeConsents: String, val googleVendorConsent: Boolean) {
        // Consent to all ten purposes and to Google (vendor 755).
        PERSONALISED("1111111111", true),
        // Purposes 1, 2, 7, 9 and 10 only (no profile for personalised ads: 3 and 4), and Google.
        NON_PERSONALISED("1100001011", true),
        // "Do not consent".
        DECLINED("0000000000", false)
    }

    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(formError: FormError?)
    }

    fun show(activity: Activity, listener: OnConsentFormDismissedListener) {
        val choice = answer
        if (choice != null) {
            // Vendor consents are a bit string that starts at vendor 1, so Google's bit is the
            // 755th character, after 754 zeros.
            val vendors = "0".repeat(GOOGLE_VENDOR_ID - 1) + (if (choice.googleVendorConsent) "1" else "0")
            // Only these five IABTCF_ keys are written; a real CMP also stores IABTCF_TCString,
            // IABTCF_PolicyVersion and the publisher entries.
            PreferenceManager.getDefaultSharedPreferences(activity.applicationContext).edit()
                .putInt("IABTCF_gdprApplies", 1)
                .putString("IABTCF_PurposeConsents", choice.purposeConsents)
                .putString("IABTCF_PurposeLegitimateInterests", "0000000000")
                .putString("IABTCF_VendorConsents", vendors)
                .putString("IABTCF_VendorLegitimateInterests", "0".repeat(GOOGLE_VENDOR_ID))
                .commit()
        }
        Handler(Looper.getMainLooper()).post {
            listener.onConsentFormDismissed(null)
        }
    }

    companion object {
        private const val GOOGLE_VENDOR_ID = 755

        internal val TCF_KEYS = listOf(
            "IABTCF_gdprApplies",
            "IABTCF_PurposeConsents",
            "IABTCF_PurposeLegitimateInterests",
            "IABTCF_VendorConsents",
            "IABTCF_VendorLegitimateInterests"
        )

        /** The choice the user makes on the next form shown; null: the form is closed without one. */
        @JvmStatic
        var answer: Answer? = null

        internal fun hasAnswer(context: Context): Boolean {
            return PreferenceManager.getDefaultSharedPreferences(context).contains("IABTCF_PurposeConsents")
        }
    }
}
