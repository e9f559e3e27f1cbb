/*
 * Implements ConsentConnector by forwarding each call to the ConsentPreferences singleton, which
 * holds the stored consent status.
 */
package consent

import android.app.Application
import com.zenritra.consent.ConsentPreferences
import com.jalralor.ads.PrivateConsentStatus
import privacy.ConsentConnector

class ConsentConnectorImpl(val application: Application) : ConsentConnector {

    /**
     * Initializes the preferences singleton with the application context.
     */
    override fun load() {
        ConsentPreferences.getInstance().initialize(application)
    }

    override fun setStatus(privateConsentStatus: PrivateConsentStatus) {
        ConsentPreferences.getInstance().setConsentStatus(privateConsentStatus)
    }

    override fun getConsentStatus(): PrivateConsentStatus {
        return ConsentPreferences.getInstance().getConsentStatus()
    }
}
