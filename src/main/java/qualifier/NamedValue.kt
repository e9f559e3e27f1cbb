/*
 * Koin qualifier keyed by a string. Equality, hashing and toString all use only that string, so
 * instances with the same name are interchangeable as keys.
 */
package qualifier

import org.koin.core.qualifier.Qualifier

class NamedValue(override val value:String):Qualifier{
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NamedValue) return false
        if (value != other.value) return false
        return true
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String {
        return value
    }
}
