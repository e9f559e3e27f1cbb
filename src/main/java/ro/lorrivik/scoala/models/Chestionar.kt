/*
 * Models a quiz question with its category, answer options, optional image, explanation and
 * article references, plus two flags that Gson leaves out of JSON. Companion helpers convert
 * single questions and lists to and from JSON. randomizeAnswers replaces the answer list with a
 * shuffled copy.
 */
package ro.lorrivik.scoala.models

import androidx.annotation.Keep

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

import app.data.ArticleReference
import app.data.Category

@Keep
data class Chestionar(
    @SerializedName("id") val id: Long,
    @SerializedName("question") val question: String,
    @SerializedName("category") val category: Category,
    @SerializedName("answers") var answers: List<Answer>,
    @SerializedName("image") val image: String?,
    @SerializedName("explanation") val explanation: String?,
    @SerializedName("articleReferences") val articleReferences: List<ArticleReference>?,
    @Transient var isAnswered: Boolean,
    @Transient var isQueued: Boolean) {

    /**
     * Only category B can count as explained. It does when the explanation is non-empty, or,
     * failing that, when the article references are non-empty.
     */
    fun isExplained() : Boolean {
        return when {
            category != Category.B -> false
            !explanation.isNullOrEmpty() -> true
            articleReferences.isNullOrEmpty() -> false
            else -> true
        }
    }

    fun randomizeAnswers() {
       // Assigns a new shuffled list rather than reordering in place, so the old list object stays
       // unchanged.
       answers = answers.shuffled()
    }

    companion object ChestionarJsonHelper {
        fun chestionarToJson(chestionar: Chestionar)  : String {
            val gson = Gson()
            return gson.toJson(chestionar, Chestionar::class.java)
        }

        fun parseChestionar(json: String) : Chestionar {
            val gson = Gson()
            return gson.fromJson(json, Chestionar::class.java)
        }
        fun listToJson(chestionars: List<Chestionar>)  : String = Gson().toJson(chestionars)

        fun parseList(json: String) : List<Chestionar> = Gson().fromJson(json, ChestionarListTypeToken().type )

        class ChestionarListTypeToken : TypeToken<List<Chestionar>>()
    }
}
