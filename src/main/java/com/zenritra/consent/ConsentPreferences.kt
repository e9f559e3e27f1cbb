/*
 * Stores a PrivateConsentStatus as its integer id in a private SharedPreferences file, through one
 * shared instance. initialize must run before either accessor, since both dereference preferences
 * with !! and throw while it is still null.
 */
package com.zenritra.consent

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.jalralor.ads.PrivateConsentStatus

class ConsentPreferences {

    companion object {
        private val instance = ConsentPreferences()

        @JvmStatic
        fun getInstance(): ConsentPreferences {
            return instance
        }
    }

    var preferences: SharedPreferences? = null

    fun initialize(app: Application) {
        preferences = app.getSharedPreferences("consent_component", Context.MODE_PRIVATE)
    }

    fun setConsentStatus(value: PrivateConsentStatus) {
        // commit writes synchronously, so the calling thread waits until the value is stored.
        preferences!!.edit().putInt("KEY_CONSENT_STATUS", value.id).commit()
    }

    fun getConsentStatus(): PrivateConsentStatus {
        // When nothing is stored yet, UNKNOWN's id is passed to fromId.
        val i = preferences!!.getInt("KEY_CONSENT_STATUS", PrivateConsentStatus.UNKNOWN.id)
        return PrivateConsentStatus.fromId(i)
    }
}
