/*
 * Collects ad consent through the User Messaging Platform and turns it into a
 * PrivateConsentStatus, which is saved in ConsentPreferences and passed to callbacks.
 * collectConsent is the entry point: it checks the network and asks requestConsentInfoUpdate to
 * refresh consent info. checkConsentAndRequest then either reports the saved status or loads and
 * shows the form, and onConsentFormDismissed handles the form closing. The consentInformation
 * field is the shared state; it stays null until requestConsentInfoUpdate runs, and
 * updateConsentStatus does nothing before then. hasAdsConsent works out ad permission from IAB TCF
 * strings stored in default shared preferences.
 */
package app.consent2

import android.app.Activity
import androidx.preference.PreferenceManager
import app.errors.ConsentException
import app.network.NetworkUtils
import com.zenritra.consent.ConsentPreferences
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.jalralor.ads.PrivateConsentStatus

class ConsentManager(private val activity: Activity) {
    /**
     * Set only in requestConsentInfoUpdate; every method that reads it treats null as having no
     * consent info yet.
     */
    private var consentInformation: ConsentInformation? = null

    fun checkConsentAndRequest(
        onSuccess: (PrivateConsentStatus?) -> Unit,
        onFailure: (Throwable?) -> Unit,
        onConsentShow: () -> Unit
    ) {
        // Refreshes the saved status from the newly updated consent info first, so the value read
        // next reflects it rather than an older save.
        updateConsentStatus()

        val currentStatus =
            ConsentPreferences.getInstance().getConsentStatus()

        if (currentStatus == PrivateConsentStatus.UNKNOWN) {
            // Only request consent again if the current status is UNKNOWN.
            loadAndShowConsentForm(
                onSuccess,
                onFailure,
                onConsentShow
            )
        } else {
            // Any status other than UNKNOWN skips the form and is reported right away.
            onSuccess.invoke(currentStatus)
        }
    }

    /**
     * Runs when the consent info request fails. The saved status is still refreshed from whatever
     * consent info is held, then the error code and message are wrapped in a Throwable for
     * onFailure.
     */
    fun onConsentInfoUpdateFailed(
        onFailure: (Throwable?) -> Unit, e: FormError
    ) {
        logDebug("Error: $e")
        logDebug("Error: ${e.errorCode} - ${e.message}")
        updateConsentStatus()
        onFailure.invoke(Throwable("${e.errorCode} - ${e.message}"))
    }

    fun showConsentForm(
        onConsentShow: () -> Unit,
        onSuccess: (PrivateConsentStatus?) -> Unit,
        onFailure: (Throwable?) -> Unit,
        form: ConsentForm
    ) {
        // onConsentShow fires before the form is displayed. The dismiss listener runs whether the
        // user closes the form or showing fails, and it carries a non-null error only when showing
        // fails.
        onConsentShow.invoke()

        form.show(
            activity
        ) { e: FormError? ->
            onConsentFormDismissed(
                onSuccess, onFailure, e
            )
        }
    }

    fun onConsentFormDismissed(
        onSuccess: (PrivateConsentStatus?) -> Unit,
        onFailure: (Throwable?) -> Unit,
        e: FormError?
    ) {
        logConsentState(
            "After show consent", consentInformation
        )

        updateConsentStatus()

        // A null consentInformation counts as UNKNOWN, so hasConsent is false and the method falls
        // through to the error or UNKNOWN branch.
        val consentStatus =
            consentInformation?.consentStatus ?: ConsentInformation.ConsentStatus.UNKNOWN
        val hasConsent =
            listOf(
                ConsentInformation.ConsentStatus.OBTAINED,
                ConsentInformation.ConsentStatus.NOT_REQUIRED
            )
                .contains(consentStatus)

        if (hasConsent) {
            if (consentInformation?.canRequestAds() == true) {
                // Uses the same mapping as updateConsentStatus. If IABTCF_gdprApplies is 0,
                // getGdprApplies is false and the result is PERSONALIZED without checking any
                // bits. If the key is 1 or absent, full consent gives PERSONALIZED, consent
                // missing only purposes 3 or 4 gives NON_PERSONALIZED, and anything less gives
                // UNKNOWN.
                if (getGdprApplies() != false && !hasAdsConsent(true)) {
                    if (hasAdsConsent(false)) {
                        onSuccess.invoke(PrivateConsentStatus.NON_PERSONALIZED)
                    } else {
                        onSuccess.invoke(PrivateConsentStatus.UNKNOWN)
                    }
                } else {
                    onSuccess.invoke(PrivateConsentStatus.PERSONALIZED)
                }

                return
            }
        }

        // Reached when consent is not in hand or ads cannot be requested. A form error is reported
        // as a failure; otherwise the user simply closed the form and UNKNOWN goes to onSuccess.
        if (e != null) {
            onFailure.invoke(Throwable("Show error - ${e.errorCode} - ${e.message}"))
        } else {
            onSuccess.invoke(PrivateConsentStatus.UNKNOWN)
        }
    }

    /**
     * Handles a failure to load the form: it logs, refreshes the saved status from the current
     * consent info and reports the error to onFailure.
     */
    fun onConsentFormLoadFailed(
        onFailure: (Throwable?) -> Unit,
        e: FormError
    ) {
        logDebug("Error consent content: $e")
        logDebug("Error: ${e.errorCode} - ${e.message}")

        logConsentState(
            "Load consent error", consentInformation
        )

        updateConsentStatus()

        onFailure.invoke(Throwable("Load to show - ${e.errorCode} - ${e.message}"))
    }

    fun hasAdsConsent(forPersonalizedAds: Boolean): Boolean {
        // A missing key reads as an empty string, so every bit check on it fails and the method
        // returns false.
        val prefs =
            PreferenceManager.getDefaultSharedPreferences(activity.applicationContext)
        val purposeConsentString =
            prefs.getString(CMP_IABTCF_PurposeConsents, "")
        val purposeLegitimateConsentString =
            prefs.getString(CMP_IABTCF_PurposeLegitimateInterests, "")
        val vendorConsentString =
            prefs.getString(CMP_IABTCF_VendorConsents, "")
        val vendorLegitimateConsentString =
            prefs.getString(CMP_IABTCF_VendorLegitimateInterests, "")
        // Vendor bit 755 is read from both the consent and the legitimate-interest vendor strings;
        // these two flags gate the purposes checked through hasPurposeConsent.
        val hasGoogleConsent =
            hasConsentBit(vendorConsentString, 755)
        val hasGoogleLegitimateConsent =
            hasConsentBit(
                vendorLegitimateConsentString,
                755
            )
        // Purposes 1, 3 and 4 are checked only against consent bits, while 2, 7, 9 and 10 also
        // accept legitimate interest via hasPurposeConsent.
        val purpose1 =
            hasConsentBit(purposeConsentString, 1)
        val purpose2 =
            hasPurposeConsent(
                2,
                purposeConsentString,
                purposeLegitimateConsentString,
                hasGoogleConsent,
                hasGoogleLegitimateConsent
            )
        val purpose3 =
            hasConsentBit(purposeConsentString, 3)
        val purpose4 =
            hasConsentBit(
                purposeConsentString,
                4
            )
        val purpose7 =
            hasPurposeConsent(
                7,
                purposeConsentString,
                purposeLegitimateConsentString,
                hasGoogleConsent,
                hasGoogleLegitimateConsent
            )
        val purpose9 =
            hasPurposeConsent(
                9,
                purposeConsentString,
                purposeLegitimateConsentString,
                hasGoogleConsent,
                hasGoogleLegitimateConsent
            )
        val purpose10 =
            hasPurposeConsent(
                10,
                purposeConsentString,
                purposeLegitimateConsentString,
                hasGoogleConsent,
                hasGoogleLegitimateConsent
            )

        logDebug("---------------------------------------------------")
        logDebug("- is for personalized purpose: $forPersonalizedAds")
        logDebug("- hasGoogleConsent: $hasGoogleConsent")
        logDebug("- hasGoogleLI: $hasGoogleLegitimateConsent")
        logDebug("- purpose1: $purpose1")
        logDebug("- purpose2: $purpose2")
        logDebug("- purpose3: $purpose3")
        logDebug("- purpose4: $purpose4")
        logDebug("- purpose7: $purpose7")
        logDebug("- purpose9: $purpose9")
        logDebug("- purpose10: $purpose10")
        logDebug("---------------------------------------------------")

        // Personalized ads also need purposes 3 and 4. Both branches require the vendor consent
        // bit, even when a purpose passed through legitimate interest.
        if (forPersonalizedAds) {
            return hasGoogleConsent && purpose1 && purpose2 && purpose3 && purpose4 && purpose7 && purpose9 && purpose10
        } else {
            return hasGoogleConsent && purpose1 && purpose2 && purpose7 && purpose9 && purpose10
        }
    }

    /**
     * The request is built with the under-age tag set to false. The saved status is refreshed
     * before the async update, so until a callback refreshes it again it reflects state from
     * before this update.
     */
    fun requestConsentInfoUpdate(
        success: ConsentInformation.OnConsentInfoUpdateSuccessListener,
        failure: ConsentInformation.OnConsentInfoUpdateFailureListener
    ) {
        val params: ConsentRequestParameters =
            ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build()

        consentInformation = UserMessagingPlatform.getConsentInformation(activity)
        updateConsentStatus()

        consentInformation?.requestConsentInfoUpdate(activity, params, success, failure)
    }

    fun collectConsent(
        onSuccess: (PrivateConsentStatus?) -> Unit,
        onFailure: (Throwable?) -> Unit,
        onConsentShow: () -> Unit
    ) {
        // Without a network the flow stops here with ConsentException, and consentInformation is
        // left as it was.
        if (!NetworkUtils.isOnline(activity)) {
            onFailure.invoke(ConsentException())
            return
        }

        // The success listener continues into checkConsentAndRequest and the failure listener into
        // onConsentInfoUpdateFailed; each path then ends in onSuccess or onFailure.
        requestConsentInfoUpdate(
            { checkConsentAndRequest(onSuccess, onFailure, onConsentShow) }) { error ->
            onConsentInfoUpdateFailed(
                onFailure, error
            )
        }
    }

    /**
     * Bit positions are 1-based. For "0110", index 2 reads character 1 and gives true, index 4
     * reads '0' and gives false, and index 5 is past the end and gives false. A null string gives
     * false.
     */
    fun hasConsentBit(consentBitString: String?, bitIndex: Int): Boolean {
        return consentBitString != null && consentBitString.length >= bitIndex && consentBitString[bitIndex - 1] == '1'
    }

    /**
     * Legitimate interest is tried first and needs hasGoogleLegitimateConsent; otherwise the
     * purpose consent bit plus hasGoogleConsent decides. Example: purpose 2 with consents "01" and
     * no legitimate-interest bit is true only if hasGoogleConsent is true.
     */
    fun hasPurposeConsent(
        purposeId: Int,
        purposeConsents: String?,
        purposeLegitimateConsents: String?,
        hasGoogleConsent: Boolean,
        hasGoogleLegitimateConsent: Boolean
    ): Boolean {
        if (hasConsentBit(purposeLegitimateConsents, purposeId) && hasGoogleLegitimateConsent) {
            return true
        }

        return hasConsentBit(purposeConsents, purposeId) && hasGoogleConsent
    }

    /**
     * Returns true only when the stored int is 1, false for any other stored int, and null when
     * the key is absent. Callers test != false, so they treat null like true.
     */
    fun getGdprApplies(): Boolean? {
        val prefs =
            PreferenceManager.getDefaultSharedPreferences(activity.applicationContext)

        if (prefs.contains(CMP_IABTCF_gdprApplies)) {
            return prefs.getInt(CMP_IABTCF_gdprApplies, -1) == 1
        }

        return null
    }

    /**
     * Loads and shows the form in one pass; a load failure goes to onConsentFormLoadFailed and
     * never reaches onConsentShow.
     */
    fun loadAndShowConsentForm(
        onSuccess: (PrivateConsentStatus?) -> Unit,
        onFailure: (Throwable?) -> Unit,
        onConsentShow: () -> Unit
    ) {
        UserMessagingPlatform.loadConsentForm(
            activity,
            { form: ConsentForm ->
                showConsentForm(
                    onConsentShow,
                    onSuccess,
                    onFailure,
                    form
                )
            },
            { e: FormError ->
                onConsentFormLoadFailed(
                    onFailure,
                    e
                )
            }
        )
    }

    // Debug output is switched off.
    fun logDebug(message: String) {}

    /**
     * Reads every default preference and the consent info fields to build its messages. It also
     * calls hasAdsConsent in both modes, which only reads preferences, so nothing is changed.
     */
    fun logConsentState(
        prefix: String,
        consent: ConsentInformation?
    ) {
        logDebug("###################################### $prefix - START ####################################")

        val allPreferences =
            PreferenceManager.getDefaultSharedPreferences(activity).all

        for ((key, value) in allPreferences) {
            logDebug("[$key] = $value")
        }

        logDebug("Consent info: $consent")

        if (consent != null) {
            val consentStatus = consent.consentStatus
            val isFormAvailable = consent.isConsentFormAvailable
            val pps = consent.privacyOptionsRequirementStatus
            val canShowAds = consent.canRequestAds()

            logDebug("Consent info > consent status: $consentStatus; isFormAvailable: $isFormAvailable; pps: $pps; canShowAds: $canShowAds")
        } else {
            logDebug("Consent is null")
        }

        logDebug(
            "#2 Can show ads: " + hasAdsConsent(false) + " | can show pers. ads: " + hasAdsConsent(
                true
            )
        )

        logDebug("###################################### $prefix - END ####################################")
    }

    /**
     * Clears the SDK's consent state, and does nothing before requestConsentInfoUpdate has set
     * consentInformation. The value saved in ConsentPreferences is left untouched.
     */
    fun reset() {
        consentInformation?.reset()
    }

    /**
     * Saves UNKNOWN unless consent is OBTAINED or NOT_REQUIRED and ads can be requested; in that
     * case the TCF mapping picks PERSONALIZED, NON_PERSONALIZED or UNKNOWN.
     */
    fun updateConsentStatus() {
        val currentConsentInfo = consentInformation ?: return

        if (listOf(
                ConsentInformation.ConsentStatus.OBTAINED,
                ConsentInformation.ConsentStatus.NOT_REQUIRED
            ).contains(currentConsentInfo.consentStatus)
        ) {
            if (currentConsentInfo.canRequestAds()) {
                val status: PrivateConsentStatus
                if (getGdprApplies() != false && !hasAdsConsent(true)) {
                    if (hasAdsConsent(false)) {
                        status = PrivateConsentStatus.NON_PERSONALIZED
                    } else {
                        status = PrivateConsentStatus.UNKNOWN
                    }
                } else {
                    status = PrivateConsentStatus.PERSONALIZED
                }

                ConsentPreferences
                    .getInstance()
                    .setConsentStatus(status)
            } else {
                ConsentPreferences
                    .getInstance()
                    .setConsentStatus(
                        PrivateConsentStatus.UNKNOWN
                    )
            }
        } else {
            ConsentPreferences
                .getInstance()
                .setConsentStatus(
                    PrivateConsentStatus.UNKNOWN
                )
        }
    }

    /**
     * Preference keys defined by the IAB TCF, read from default shared preferences.
     */
    companion object {
        private const val CMP_IABTCF_PurposeConsents = "IABTCF_PurposeConsents"

        private const val CMP_IABTCF_PurposeLegitimateInterests =
            "IABTCF_PurposeLegitimateInterests"

        private const val CMP_IABTCF_VendorConsents = "IABTCF_VendorConsents"

        private const val CMP_IABTCF_VendorLegitimateInterests =
            "IABTCF_VendorLegitimateInterests"

        private const val CMP_IABTCF_gdprApplies =
            "IABTCF_gdprApplies"
    }
}
