/*
 * verify reads the package's signing certificates from PackageManager and hashes the encoded bytes
 * of each with SHA-256. It renders each digest as hex and compares it with the stored constant.
 */
package app.core

import android.app.Application
import android.content.pm.PackageManager
import java.security.MessageDigest

/**
 * Checks that the installed app is signed with the app's own certificate.
 */
class SignatureVerifier(private val application: Application) {

    /**
     * True when the package has signing certificates and the SHA-256 of each is CERTIFICATE_SHA256.
     * A package that is not found or carries no certificate fails.
     */
    @Suppress("DEPRECATION")
    fun verify(): Boolean {
        val signatures = try {
            application.packageManager
                .getPackageInfo(application.packageName, PackageManager.GET_SIGNATURES)
                .signatures
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        if (signatures.isNullOrEmpty()) {
            return false
        }
        // Every certificate must match, so one extra certificate with another digest makes verify
        // return false.
        return signatures.all { sha256(it.toByteArray()) == CERTIFICATE_SHA256 }
    }

    private fun sha256(bytes: ByteArray): String =
        MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02X".format(it) }

    companion object {
        /**
         * SHA-256 of the app's signing certificate (DER). This project's own certificate; the
         * phone's stand-in in stubs/device installs the app with it.
         */
        private const val CERTIFICATE_SHA256 =
            "AE5CEA5B6EAC5BF3D1D1FB8FD7A3B75F6336D66A779F5DEF7FA27B25CD6AB6B6"
    }
}
