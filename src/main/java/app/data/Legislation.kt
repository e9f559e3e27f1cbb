/*
 * Holds one legislation entry with its articles and chapter labels, and converts it to and from
 * JSON with Gson under the serialized field names.
 */
package app.data

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import ro.lorrivik.scoala.models.Article

data class Legislation(
    @SerializedName("id") val id: Int,
    @SerializedName("type") val type: LegislationType,
    @SerializedName("articles") val articles: List<Article>,
    @SerializedName("name") val name: String,
    @SerializedName("chapter") val chapter: String,
    @SerializedName("chapterAbbreviation") val chapterAbbreviation: String
) {
    companion object {
        fun fromJson(json: String): Legislation {
            // Each call builds a new Gson; JSON keys come from the SerializedName annotations, so
            // renaming a property leaves its key unchanged.
            return Gson().fromJson(json, Legislation::class.java)
        }

        fun toJson(legislation: Legislation): String {
            return Gson().toJson(legislation)
        }
    }
}
