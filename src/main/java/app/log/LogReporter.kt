/*
 * Writes the text from LogWriter.readAllLogs into report_log.txt in the app's cache directory. It
 * returns that file only when writeContent reports success.
 */
package app.log

import app.logging2.ContentFile
import app.logging2.LogWriter
import ro.lorrivik.scoala.core.App
import java.io.File

/**
 * Joins all log files into one file for the feedback mail. Null when it cannot be written.
 */
class LogReporter(private val logWriter: LogWriter) {

    fun collectLogs(): File? {
        val report = object : ContentFile(File(App.instance.cacheDir, "report_log.txt")) {}
        return if (report.writeContent(logWriter.readAllLogs())) report.file else null
    }
}
