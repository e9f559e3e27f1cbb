// Stand-in for UMP's ConsentInformation (com.google.android.ump.ConsentInformation): the info update
// always succeeds; consent counts as obtained once the form has written its IABTCF_* entries to the
// default shared preferences, and as required before that; reset() removes those entries.
package com.google.android.ump

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.preference.PreferenceManager

class ConsentInformation internal constructor(private val context: Context) {

    object ConsentStatus {
        const val UNKNOWN = 0
        const val NOT_REQUIRED = 1
        const val REQUIRED = 2
        const val OBTAINED = 3
    }

    enum class PrivacyOptionsRequirementStatus { NOT_REQUIRED, REQUIRED, UNKNOWN }

    fun interface OnConsentInfoUpdateSuccessListener {
        fun onConsentInfoUpdateSuccess()
    }

    fun interface OnConsentInfoUpdateFailureListener {
        fun onConsentInfoUpdateFailure(formError: FormError)
    }

    /**
     * Only OBTAINED or REQUIRED here; the real one also reports UNKNOWN before an info update and
     * NOT_REQUIRED where no consent message applies.
     */
    val consentStatus: Int
        get() = if (ConsentForm.hasAnswer(context)) ConsentStatus.OBTAINED else ConsentStatus.REQUIRED

    val isConsentFormAvailable: Boolean
        get() = true

    /**
     * Always REQUIRED, even where the real SDK would report NOT_REQUIRED.
     */
    val privacyOptionsRequirementStatus: PrivacyOptionsRequirementStatus
        get() = PrivacyOptionsRequirementStatus.REQUIRED

    fun canRequestAds(): Boolean {
        return consentStatus == ConsentStatus.OBTAINED || consentStatus == ConsentStatus.NOT_REQUIRED
    }

    fun requestConsentInfoUpdate(
        activity: Activity,
        params: ConsentRequestParameters,
        successListener: OnConsentInfoUpdateSuccessListener,
        failureListener: OnConsentInfoUpdateFailureListener
    ) {
        Handler(Looper.getMainLooper()).post {
            successListener.onConsentInfoUpdateSuccess()
        }
    }

    fun reset() {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        for (key in ConsentForm.TCF_KEYS) {
            editor.remove(key)
        }
        editor.commit()
    }
}
