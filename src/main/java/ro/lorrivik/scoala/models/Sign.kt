/*
 * Carries one sign's type code, title, description and image string, with JSON keys fixed by
 * SerializedName.
 */
package ro.lorrivik.scoala.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Sign(

    @SerializedName("type")
    val type: Int,

    @SerializedName("title")
    val title: String,

    @SerializedName("description")
    val description: String,

    @SerializedName("image")
    val image: String
)
