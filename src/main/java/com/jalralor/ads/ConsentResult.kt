package com.jalralor.ads

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName as c_2

/**
 * Gson writes and reads this class by reflection, so renaming a field changes its JSON key.
 */
@Keep
data class ConsentResult (val privateConsentStatus: PrivateConsentStatus?,
    @c_2("isPayForAddFreeApp") val isPayForAddFreeApp : Boolean,
                          val error : ConsentError?,
                          val isGdpr : Boolean?
) {
    companion object {
        /**
         * Builds a new Gson on every call, so nothing is shared between calls.
         */
        fun  toJson3(consentResult: ConsentResult) : String {
            return Gson().toJson(consentResult)
        }

        fun fromJson3(json : String) : ConsentResult {
            return Gson().fromJson(json, ConsentResult::class.java)
        }
    }

}
