/* Part of the phone stand-in (see Launcher.kt). */
package ro.lorrivik.scoala.device

import android.app.Application
import org.koin.core.context.GlobalContext

/**
 * What the phone provides around the app: its keystore, the app's installed signature and, on the
 * network, the config server. Call once the app has started (its Koin exists); stop the server after.
 */
object Phone {

    /** The Koin property that the app's network module reads the config server's base URL from. */
    const val CONFIG_URL_PROPERTY = "config_base_url"

    fun setUp(app: Application): ConfigServer {
        DeviceKeyStore.register()
        AppCertificate.install(app)
        val server = ConfigServer.start()
        GlobalContext.get().setProperty(CONFIG_URL_PROPERTY, server.url)
        return server
    }
}
