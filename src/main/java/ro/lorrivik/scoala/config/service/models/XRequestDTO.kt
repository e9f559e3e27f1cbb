package ro.lorrivik.scoala.config.service.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * Five required strings; the property names are the JSON keys sent.
 */
@JsonClass(generateAdapter = true)
@Keep
data class XRequestDTO(
    val mpkDNDNj0o: String,
    val ac1p9GP9C1: String,
    val pgL6rJXBoe: String,
    val dihClOt7Rc: String,
    val dTiFbdwifM: String
)
