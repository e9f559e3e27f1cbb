/*
 * Stores up to ten integer settings, each with a presence bit in flags. set writes a value and
 * marks its bit, merge copies only the entries marked in the other instance, and the getters
 * return a fixed default while a bit is clear.
 */
package app.http2

class Settings2 {
    var flags: Int = 0
    val values: IntArray = IntArray(10)

    fun valueAt(i: Int): Int = values[i]

    /**
     * Masks 2, 128, 16 and 32 equal 1 shl 1, 7, 4 and 5, so each getter checks the bit that set()
     * marks for the slot it reads.
     */
    fun getOption1(): Int = if ((flags and 2) != 0) values[1] else -1

    fun getOption7(): Int = if ((flags and 128) != 0) values[7] else 65535

    fun getOption4(): Int = if ((flags and 16) != 0) values[4] else Int.MAX_VALUE

    fun getOption5(i: Int): Int = if ((flags and 32) != 0) values[5] else i

    fun isSet(i: Int): Boolean {
        return ((1 shl i) and flags) != 0
    }

    fun merge(other: Settings2) {
        for (i in 0..<10) {
            if (other.isSet(i)) {
                set(i, other.valueAt(i))
            }
        }
    }

    fun set(index: Int, value: Int): Settings2 {
        // Out-of-range indexes are ignored, leaving flags and values unchanged.
        if (index >= 0 && index < values.size) {
            flags = (1 shl index) or flags
            values[index] = value
        }
        return this
    }

    fun size(): Int {
        // Counts the marked slots, not the non-zero values.
        return flags.countOneBits()
    }
}
