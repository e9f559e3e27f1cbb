/*
 * Sends each message to the Android log at info level under the tag Logger.
 */
package log

import android.util.Log

/**
 * Writes a line to the device log.
 */
class Logger {

    fun log(message: String) {
        Log.i("Logger", message)
    }
}
