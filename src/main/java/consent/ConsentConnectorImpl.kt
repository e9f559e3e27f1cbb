package consent

import android.app.Application
import com.zenritra.consent.ConsentPreferences
import com.jalralor.ads.PrivateConsentStatus
import connector.ConsentConnector

class ConsentConnectorImpl(val application: Application) : ConsentConnector {

    /**
     * Initializes ConsentPreferences with the application. Save and load use the same shared
     * instance.
     */
    override fun setup() {
        ConsentPreferences.getInstance().initialize(application)
    }

    override fun saveConsentStatus(privateConsentStatus: PrivateConsentStatus) {
        ConsentPreferences.getInstance().setConsentStatus(privateConsentStatus)
    }

    override fun loadConsentStatus(): PrivateConsentStatus {
        return ConsentPreferences.getInstance().getConsentStatus()
    }
}
