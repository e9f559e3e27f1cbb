/*
 * Consent levels, each tied to a numeric id, with a lookup from id back to its constant.
 */
package com.jalralor.ads

import androidx.annotation.Keep

@Keep
enum class PrivateConsentStatus(val id : Int) {
    UNKNOWN(0),
    PERSONALIZED(1),
    NON_PERSONALIZED(2);
    companion object {
        private val map = PrivateConsentStatus.values().associateBy(PrivateConsentStatus::id)
        /**
         * Any id other than 0, 1 or 2 throws NullPointerException.
         */
        fun fromId(type: Int) = map[type]!!
    }
}
