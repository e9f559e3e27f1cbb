/*
 * Reads ANDROID_ID lazily: getId loads it on the first call and then keeps it. refresh reloads it
 * and stores an empty string when the system returns null.
 */
package device

import android.app.Application
import android.provider.Settings

/**
 * The device's id as the system reports it (Settings.Secure.ANDROID_ID); empty when there is none.
 */
class DeviceId(private val application: Application) {

    private var id: String? = null

    /**
     * Reads the id again.
     */
    fun refresh() {
        id = Settings.Secure.getString(application.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    fun getId(): String {
        if (id == null) {
            refresh()
        }
        return id ?: ""
    }
}
