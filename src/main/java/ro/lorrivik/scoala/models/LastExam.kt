/*
 * Holds the result of one finished exam and converts single results or lists of them to and from
 * JSON text with Gson.
 */
package ro.lorrivik.scoala.models

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

@Keep
data class LastExam(

    @SerializedName("correctAnswersCount")
    val correctAnswersCount: Int,

    @SerializedName("wrongAnswersCount")
    val wrongAnswersCount: Int,

    @SerializedName("questionsLeft")
    val questionsLeft: Int,

    @SerializedName("timeLeft")
    val timeLeft: String,

    @SerializedName("timeSpentInSeconds")
    val timeSpentInSeconds: Long,

    @SerializedName("createdAt")
    val createdAt: Long,

    @SerializedName("chestionars")
    val chestionars: List<Chestionar>,

    @SerializedName("isPromovated")
    val isPromovated: Boolean
) {

    companion object {

        /**
         * Subclassing TypeToken keeps the element type LastExam readable at runtime, which a plain
         * List class reference would lose to erasure.
         */
        class LastExamListTypeToken : TypeToken<List<LastExam>>()

        fun serializeList(lastExams: List<LastExam>): String = Gson().toJson(lastExams)
        /**
         * Each helper builds a fresh Gson, and the serialized names rather than the property names
         * form the JSON keys.
         */
        fun deserializeList(json: String): List<LastExam> = Gson().fromJson(json, LastExamListTypeToken().type)

        fun serialize(lastExam: LastExam): String = Gson().toJson(lastExam)
        fun deserialize(json: String): LastExam = Gson().fromJson(json, LastExam::class.java)
    }
}
