package utils

import android.util.Log
import app.log.LogCategory

/**
 * Debug log lines tagged with the caller's class name and the area they come from.
 */
object AppLogger {

    @JvmStatic
    fun d(caller: Any, category: LogCategory, message: String) {
        Log.d(caller.javaClass.simpleName, "[$category] $message")
    }
}
