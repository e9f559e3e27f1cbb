/*
 * Holds one log record, stamped with the creation time unless a time is given.
 */
package app.log

import java.util.Locale

/**
 * One line of the log files; logType is the id of its LogCategory.
 */
class LogEntry(
    val logType: Int,
    val tag: String,
    val message: String,
    val time: Long = System.currentTimeMillis()
) {

    /**
     * Locale.US keeps the digits fixed. %tF and %<tT both read time, for the date and the clock
     * part. label is passed in, not looked up from logType.
     */
    fun toReportText(counter: Long, label: String): String =
        String.format(Locale.US, "%d %tF %<tT [%s] %s: %s\n", counter, time, label, tag, message)
}
