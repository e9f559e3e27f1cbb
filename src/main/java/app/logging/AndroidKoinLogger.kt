/*
 * Sends Koin log messages to Android logcat under the tag "[Koin]", one priority per level.
 */
package app.logging

import android.util.Log
import org.koin.core.logger.Level as LogLevel
import app.logging3.Logger

class AndroidKoinLogger(level: LogLevel) : Logger(level) {

    override fun write(level: LogLevel, msg: String) {
        // Any other level is logged as an error.
        when(level) {
            LogLevel.DEBUG -> Log.d("[Koin]", msg)
            LogLevel.INFO -> Log.i("[Koin]", msg)
            LogLevel.WARNING -> Log.w("[Koin]", msg)

            else -> Log.e("[Koin]", msg)
        }
    }
}
