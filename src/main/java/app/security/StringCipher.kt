/*
 * decrypt ignores the key and returns cipherText exactly as given, for any input.
 */
package app.security

/**
 * Stands in for the app's string cipher, which is not part of this tree. It decodes nothing: the
 * text comes back unchanged, so the Authorization header carries the stored text as it is.
 */
object StringCipher {

    fun decrypt(cipherText: String, key: String): String = cipherText
}
