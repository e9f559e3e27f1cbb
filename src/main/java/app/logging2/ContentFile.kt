/*
 * Writes a whole string to a file that a subclass supplies, replacing any earlier contents, and
 * reports success as a Boolean instead of throwing.
 */
package app.logging2

import app.core.AppUtils
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter

abstract class ContentFile (val file: File) {

    fun writeContent(content: String) : Boolean {
        var outputStreamWriter: OutputStreamWriter? = null
        try {
            // This creates the file if it is missing. FileOutputStream without append then
            // truncates it, so the new content replaces whatever was there.
            file.createNewFile()
            outputStreamWriter = OutputStreamWriter(FileOutputStream(file))
            outputStreamWriter.write(content)
        } catch (ex: Exception) {
            AppUtils.reportThrowable(TAG, ex)
            runCatching { outputStreamWriter?.close() }
            return false
        } catch (ex: java.lang.Error) {
            AppUtils.reportThrowable(TAG, ex)
            runCatching { outputStreamWriter?.close() }
            return false
        }
        // A failure while closing here is only reported, and the method still returns true.
        try { outputStreamWriter?.close() } catch (ex: java.lang.Exception) {
            AppUtils.reportThrowable(TAG, ex)
        }
        return true
    }

    companion object {
        val TAG = ContentFile::class.java.simpleName
    }
}
