/*
 * Removes the saved consent status from a private preferences file, which is opened lazily on
 * first use.
 */
package app.consent

import android.app.Application
import android.content.Context

/**
 * Wraps SharedPreferences access for the consent component.
 */
class ConsentPreferences(private val application: Application) {

    private val prefs by lazy {
        application.getSharedPreferences("consent_component", Context.MODE_PRIVATE)
    }

    fun clearConsent() {
        // commit() writes synchronously, so the entry is gone from disk before this returns.
        prefs.edit().remove("KEY_CONSENT_STATUS").commit()
    }
}
