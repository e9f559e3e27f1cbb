/*
 * Holds the outcome of a consent check, with optional error and GDPR flag, and converts it to and
 * from JSON with Gson, building a new Gson instance on each call.
 */
package com.jalralor.ads

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

@Keep
data class ConsentResult (val privateConsentStatus: PrivateConsentStatus?,
    @SerializedName("isPayForAddFreeApp") val isPayForAddFreeApp : Boolean,
                          val error : ConsentError?,
                          val isGdpr : Boolean?
) {
    companion object {
        fun toJson(consentResult: ConsentResult) : String {
            return Gson().toJson(consentResult)
        }

        fun fromJson(json : String) : ConsentResult {
            return Gson().fromJson(json, ConsentResult::class.java)
        }
    }

}
