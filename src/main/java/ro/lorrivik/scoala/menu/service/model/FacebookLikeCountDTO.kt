/*
 * Holds a single integer count that Moshi reads from and writes to JSON.
 */
package ro.lorrivik.scoala.menu.service.model

import androidx.annotation.Keep

import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class FacebookLikeCountDTO(val count: Int)
