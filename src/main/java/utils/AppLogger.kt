/*
 * Every line goes to Logcat. The LogWriter is looked up through Koin on each call, so lines logged
 * before it is registered reach only Logcat. The tag is the caller's simple class name, which is
 * empty for an anonymous class.
 */
package utils

import android.util.Log
import app.log.LogCategory
import app.log.LogEntry
import app.logging2.LogWriter
import org.koin.core.component.KoinComponent

/**
 * Debug log lines tagged with the caller's class name and the area they come from. Each line also
 * goes to the log files when the LogWriter is registered.
 */
object AppLogger : KoinComponent {

    @JvmStatic
    fun d(caller: Any, category: LogCategory, message: String) {
        Log.d(caller.javaClass.simpleName, "[$category] $message")
        getKoin().getOrNull<LogWriter>()?.log(LogEntry(category.id, caller.javaClass.simpleName, message))
    }
}
