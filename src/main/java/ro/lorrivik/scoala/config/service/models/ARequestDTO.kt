package ro.lorrivik.scoala.config.service.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * The property names are the JSON keys; renaming one changes the wire format.
 */
@JsonClass(generateAdapter = true)
@Keep
data class ARequestDTO(
    val ac1p9GP9C1: String,
    val pE5mS6uNoo: String,
    val mpkDNDNj0o: String)
