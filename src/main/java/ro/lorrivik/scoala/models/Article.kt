/*
 * Represents a legislation article with an optional name and paragraph texts, and renders those
 * paragraphs as one Spanned HTML result.
 */
package ro.lorrivik.scoala.models

import android.text.Spanned

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import app.data.LegislationType

import util.getHtmlContent

@Keep
data class Article(
        @SerializedName("id") val id: Int,
        @SerializedName("legislationId") val legislationId: Int,
        @SerializedName("type") val type: LegislationType,
        @SerializedName("name") val name: String? = null,
        @SerializedName("texts") val texts: List<String>? = null) {
        /**
         * Puts a blank line between paragraphs but none after the last one, so texts a and b give
         * a, two newlines, then b. Null or empty texts give an empty string before conversion.
         */
        fun completeHtml(): Spanned {
                val pragraphIndexed: Int = texts?.size ?: 0
                val uncodedHtml = StringBuilder()
                var index = 0
                texts?.forEach {
                        index += 1
                        uncodedHtml.append(it)
                        if (index != pragraphIndexed) {
                                uncodedHtml.append("\n\n")
                        }
                }
                // A null from getHtmlContent throws here because of the non-null assertion.
                return uncodedHtml.toString().getHtmlContent()!!
        }

        companion object {

        }
}
