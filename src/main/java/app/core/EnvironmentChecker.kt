/*
 * check tests two signs in turn, the build's tag string and an su file at fixed paths, and returns
 * false on the first one found.
 */
package app.core

import android.app.Application
import android.os.Build
import java.io.File

/**
 * Checks whether the device the app runs on can be relied on, i.e. shows no sign of being rooted.
 */
class EnvironmentChecker(private val application: Application) {

    /**
     * False when the system is a test-keys build or an su binary sits in one of the usual places.
     */
    fun check(): Boolean {
        // Build.TAGS may be null; the safe call then yields null, which counts as no test-keys.
        if (Build.TAGS?.contains("test-keys") == true) {
            return false
        }
        return SU_PATHS.none { File(it).exists() }
    }

    companion object {
        private val SU_PATHS = listOf(
            "/system/bin/su",
            "/system/xbin/su",
            "/sbin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/data/local/su",
            "/data/local/bin/su",
            "/data/local/xbin/su",
        )
    }
}
