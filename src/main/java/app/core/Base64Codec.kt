/*
 * Wraps android.util.Base64 with NO_WRAP flags, decoding to raw bytes or to UTF-8 text and
 * encoding bytes to a single-line string.
 */
package app.core

import android.util.Base64

class Base64Codec {
    companion object {
        private val CHARSET = Charsets.UTF_8
    }

    fun decodeString(string: String): String {
        return String(Base64.decode(string, Base64.NO_WRAP), CHARSET)
    }

    fun decodeToString(data: ByteArray): String {
        return String(Base64.decode(data, Base64.NO_WRAP), CHARSET)
    }

    fun decodeBase64Bytes(string: String): ByteArray {
        // The input is decoded twice: first to UTF-8 text, which must itself be Base64, then that
        // text to bytes with DEFAULT flags.
        val encodedContent = decodeString(string)
        return Base64.decode(encodedContent, Base64.DEFAULT)
    }

    fun decodeBase64(string: String): ByteArray {
        return Base64.decode(string, Base64.NO_WRAP)
    }

    fun encodeBase64(data: ByteArray): String {
        return Base64.encodeToString(data, Base64.NO_WRAP)
    }

}
