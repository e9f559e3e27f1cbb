/*
 * Implementations keep one PrivateConsentStatus: setStatus replaces it and getConsentStatus
 * returns the current value, as AdsTest's Consent shows.
 */
package privacy

import com.jalralor.ads.PrivateConsentStatus

/**
 * Stores the user's consent status. load() runs first, before the status is read or written.
 */
interface ConsentConnector {

    fun load()

    fun getConsentStatus(): PrivateConsentStatus

    fun setStatus(privateConsentStatus: PrivateConsentStatus)
}
