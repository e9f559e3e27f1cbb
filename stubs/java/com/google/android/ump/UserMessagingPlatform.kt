// Stand-in for Google's User Messaging Platform entry point (com.google.android.ump.UserMessagingPlatform):
// hands out the consent information and loads the consent form (ConsentForm), answering on the main thread.
package com.google.android.ump

import android.content.Context
import android.os.Handler
import android.os.Looper

object UserMessagingPlatform {

    fun interface OnConsentFormLoadSuccessListener {
        fun onConsentFormLoadSuccess(consentForm: ConsentForm)
    }

    fun interface OnConsentFormLoadFailureListener {
        fun onConsentFormLoadFailure(formError: FormError)
    }

    @JvmStatic
    fun getConsentInformation(context: Context): ConsentInformation {
        return ConsentInformation(context.applicationContext)
    }

    /**
     * Never fails and needs no network; the real loader fetches the form and reports a FormError
     * when it cannot.
     */
    @JvmStatic
    fun loadConsentForm(
        context: Context,
        successListener: OnConsentFormLoadSuccessListener,
        failureListener: OnConsentFormLoadFailureListener
    ) {
        Handler(Looper.getMainLooper()).post {
            successListener.onConsentFormLoadSuccess(ConsentForm())
        }
    }
}
