/*
 * clamp keeps value within [min, max]; for example, clamp(12, 0, 10) gives 10.
 */
package app.core

object MathUtils {

    fun clamp(value: Int, min: Int, max: Int): Int = Math.max(min, Math.min(value, max))
}
