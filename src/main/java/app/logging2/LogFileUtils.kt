/*
 * Gets a file's index by dropping every non-digit character from its name.
 */
package app.logging2

import java.io.File

object LogFileUtils {

fun parseLogIndex(file: File): Int? {
    return try {
        val fileNamePart = file.name
        // For example, "scoala_log.2.txt" becomes "2", while a name with no digits becomes empty
        // and yields null.
        val indexString = Regex("\\D+").replace(fileNamePart, "")
        Integer.parseInt(indexString)
    } catch (ex: NumberFormatException) {
        null
    }
}
}
