/*
 * Event wrapping one consent status; equality and hashing rest only on that status, so two events
 * carrying the same status compare equal.
 */
package consent

import com.jalralor.ads.PrivateConsentStatus

class ConsentChanged(val consentStatus: PrivateConsentStatus) {
    /**
     * Identity is checked first, then type, then the status.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConsentChanged) return false

        if (consentStatus != other.consentStatus) return false

        return true
    }

    override fun hashCode(): Int {
        return consentStatus.hashCode()
    }

    override fun toString(): String {
        return "ConsentChanged(consentStatus=$consentStatus)"
    }
}
