package ro.lorrivik.scoala.config.service.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * The property name is the JSON key; renaming it breaks parsing of the response.
 */
@JsonClass(generateAdapter = true)
@Keep
data class KeyDTO(
    val sVS7f34ZSC: String)
