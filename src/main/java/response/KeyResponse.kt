package response

/**
 * The config server's public key, Base64 of its Base64 text (see Base64Codec.decodeBase64Bytes).
 */
data class KeyResponse(val key: String)
