/*
 * Holds two strings, and equality and hashing both use the two fields.
 */
package app.response

class TextPair(
    val first: String,
    val second: String
) {
    override fun toString(): String {
        return "ObjectifyResponse(pE5mS6uNoo=$first, iS5a6FPqRF=$second)"
    }

    override fun hashCode(): Int {
        // Multiplying by 31 makes order matter, so (a, b) and (b, a) usually hash differently.
        return (first.hashCode() * 31) + second.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is TextPair) return false

        if (first != other.first) return false

        if (second != other.second) return false

        return true
    }
}
