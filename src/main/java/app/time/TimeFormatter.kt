/*
 * Formats a count of seconds as a clock string. Minutes and seconds always take two digits, while
 * hours are neither padded nor capped, so 90000 gives "25:00:00".
 */
package app.time

import java.util.Locale

object TimeFormatter {

    /**
     * Seconds as "mm:ss", or "h:mm:ss" from one hour on. For example, 90 gives "01:30" and 3725
     * gives "1:02:05".
     */
    fun format(seconds: Long): String {
        val hours = seconds / 3600
        val minutes = seconds % 3600 / 60
        val secs = seconds % 60
        return if (hours > 0) {
            String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, secs)
        } else {
            String.format(Locale.getDefault(), "%02d:%02d", minutes, secs)
        }
    }
}
