/*
 * Shares one process-wide concurrent map and a helper that always throws.
 */
package base2

import java.util.concurrent.ConcurrentHashMap

val cache = ConcurrentHashMap<Any,Any>()

fun fail(message: String = "should not be called"): Nothing {
    throw IllegalStateException(message)
}
