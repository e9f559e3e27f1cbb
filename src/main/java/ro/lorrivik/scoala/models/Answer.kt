/*
 * Models one answer option with its text, correctness and selection flag, and converts lists of
 * answers to and from JSON with Gson.
 */
package ro.lorrivik.scoala.models

import androidx.annotation.Keep

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

@Keep
data class Answer(
    @SerializedName("text") val text: String,
    @SerializedName("isCorrect") val isCorrect: Boolean,
    @SerializedName("isSelected") var isSelected: Boolean) {

    companion object {
        fun serializeList(answers: List<Answer>): String = Gson().toJson(answers)

        fun deserializeList(json: String): List<Answer> = Gson().fromJson(json, AnswerListTypeToken().type )

        /**
         * Subclassing TypeToken keeps List<Answer> as the generic type, so Gson builds Answer
         * elements.
         */
        class AnswerListTypeToken : TypeToken<List<Answer>>()
    }


}
