/*
 * Appends formatted log entries to a main file in the app's files directory and rotates it into
 * numbered backups once it reaches a size limit. Logging and read-back share one lock, so rotation
 * never interleaves with either. Entry sequence numbers persist in preferences, so they continue
 * across writer instances.
 */
package app.logging2

import app.core.AppUtils
import app.log.LogEntry
import app.log.LogCategory as LogType
import prefs.AppPreferences
import ro.lorrivik.scoala.core.App
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.InputStreamReader
import java.io.PrintWriter

/**
 * The constructor opens the main file immediately, and the cache maps each LogType id to its enum
 * value for the lookup in formatEntry.
 */
class LogWriter(private val fileLock: Any = Object(), private val logTypeCache: HashMap<Int, LogType> = HashMap(LogType.values().size)) {

    lateinit var logFile: File
    lateinit var printWriter: PrintWriter

    init {
        openLogFile()

        LogType.values().forEach {
            logTypeCache[it.id] = it
        }
    }

    fun log(log: LogEntry) {
        synchronized(fileLock) {
            // Size is checked before each write, so a file can exceed the limit by up to one
            // entry.
            if (isLogFull()) rotateLogs()
            writeLog(log)
        }
    }

    private fun writeLog(entry: LogEntry) {
        val entryText = formatEntry(entry)
        printWriter.print(entryText)
        printWriter.flush()
    }

    private fun formatEntry(entry: LogEntry): String {
        // The counter is read, incremented and saved for each entry, so with a stored value of 41
        // this entry is numbered 42.
        val currentCounter = getCounter() + 1
        saveCounter(currentCounter)

        // An entry whose logType id has no matching LogType throws NullPointerException here.
        val logType = logTypeCache[entry.logType]!!

        return entry.toReportText(currentCounter, logType.label)
    }

    private fun getCounter(): Long {
        return AppPreferences.getInstance().getLong("2IArz2Be3QQUlvtilO6g", 0L)
    }

    private fun saveCounter(value: Long) {
        AppPreferences.getInstance().putLong("2IArz2Be3QQUlvtilO6g", value)
    }

    private fun rotateLogs() {

        printWriter.close()

        //list existing logs and generate new names
        val existingLogFiles = listLogFiles()

        if (existingLogFiles != null) {
            // Files arrive highest index first, so .2 becomes .3 before .1 becomes .2 and nothing
            // is overwritten. The main file has no digits in its name, so it comes last.
            existingLogFiles.forEach {

                val parsedIndex = LogFileUtils.parseLogIndex(it)

                if (parsedIndex != null) {
                    // A file at index 3 or above is deleted, so after the shift the backups run
                    // from 0 to 3.
                    if (parsedIndex >= 3) {
                        it.delete()
                    } else {
                        rotateFile(it, parsedIndex + 1)
                    }

                } else {
                    rotateFile(it, 0)
                    // The file is reopened only after the unnumbered main file has been renamed to
                    // index 0, which leaves a new empty main file.
                    openLogFile()
                }
            }
        }

    }

    fun rotateFile(file: File, newIndex: Int) {
        val newFileName = String.format("scoala_log.%d.txt", newIndex)
        val newFile = resolveFile(newFileName)

        if (newFile.exists()) newFile.delete()

        file.renameTo(newFile)
    }

    fun isLogFull(): Boolean {
        // The limit is 524288 bytes (512 KiB), taken from the file's length on disk.
        return logFile.length() >= 524288L
    }

    fun openLogFile() {

        logFile = resolveFile("scoala_log.main.txt")

        if (!logFile.exists()) logFile.createNewFile()
        // The file is opened in append mode, so a new writer keeps the entries already in the main
        // file.
        val fileWriter = FileWriter(logFile, true)
        val bufferedWriter = BufferedWriter(fileWriter)

        printWriter = PrintWriter(bufferedWriter)

    }

    fun listLogFiles(): List<File>? {
        return App.instance.filesDir.listFiles()
            ?.filter {
                it.isFile && it.name.startsWith("scoala_log")
            }?.sortedWith(LogFileComparator())
    }

    fun resolveFile(name: String): File {
        return File(App.instance.filesDir, name)
    }

    /**
     * Builds a cumulative string from all existing log files.
     */
    fun readAllLogs(): String {
        synchronized(fileLock) {

            var allLogsString = StringBuilder()
            listLogFiles()?.forEach {
                val fileInputStream = FileInputStream(it)
                val inputStreamReader = InputStreamReader(fileInputStream)
                val bufferedReader = BufferedReader(inputStreamReader)

                try {
                    while (true) {
                        val line = bufferedReader.readLine() ?: break
                        allLogsString.append(line)
                        allLogsString.append("\n") //restore line breaks
                    }
                } finally {
                    try {
                        bufferedReader.close()
                    } catch (ex: Exception) {
                        AppUtils.reportThrowable(TAG, ex)
                    }
                }

                // Each header naming a file is appended after that file's lines. Files are read
                // from the highest-numbered backup down, with the main file last.
                val headerString =
                    String.format("\n------------- [ LOG FILE PART %s ] ------------\n", it.name)
                allLogsString.append(headerString)

            }

            return allLogsString.toString()
        }
    }

    companion object {
        val TAG: String = LogWriter::class.java.simpleName
    }
}
