/*
 * Orders log files by the number in their names, highest first, with names that give no number
 * sorted after all numbered ones.
 */
package app.logging2

import java.io.File

class LogFileComparator : Comparator<File> {
    override fun compare(f1: File, f2: File): Int {
        return compareIndex(f1, f2)
    }

    fun compareIndex(f1: File, f2: File): Int {

        val t1 = LogFileUtils.parseLogIndex(f1)
        val t2 = LogFileUtils.parseLogIndex(f2)

        // An unnumbered name (null) compared against index 2 returns 1, so it sorts after the
        // numbered file.
        if (t1 == null) {
            return 1
        }

        if (t2 == null) {
            return -1
        }

        if (t1 == t2) {
            return 0

        } else if (t1 >= t2) {
            return -1 //make highest numbers first

        } else {
            return 1 //make highest numbers first
        }

    }

}
