package ro.lorrivik.scoala.config.service.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * Both properties are required and non-null; the JSON keys are these names as written.
 */
@JsonClass(generateAdapter = true)
@Keep
data class ObjectifyResponseDTO(
    val pE5mS6uNoo: String,
    val iS5a6FPqRF: String)
