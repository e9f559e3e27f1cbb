/*
 * Holds the texts, icon id, publisher id and display flags of a consent screen, and converts them
 * to and from JSON with Gson.
 */
package com.zenritra.consent

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from removing or renaming this class and its fields, which Gson's
 * reflection-based mapping relies on.
 */
@Keep
data class ConsentUIData(
    @SerializedName("appName") val appName: String,
    @SerializedName("appIcon") val appIcon: Int, // App icon as an integer
    @SerializedName("text1") val text1: String,
    @SerializedName("question") val question: String,
    @SerializedName("description") val description: String,
    @SerializedName("button1") val button1: String,
    @SerializedName("button2") val button2: String,
    @SerializedName("button3") val button3: String,
    @SerializedName("bottomText") val bottomText: String,
    @SerializedName("privacyPolicy") val privacyPolicy: String,
    @SerializedName("loadingText") val loadingText: String,
    @SerializedName("publisherId") val publisherId: String,
    @SerializedName("dialogNoInfoTitle") val dialogNoInfoTitle: String,
    @SerializedName("dialogNoInfoText") val dialogNoInfoText: String,
    @SerializedName("retryButtonText") val retryButtonText: String,
    @SerializedName("nonPersonalizedDialogTitle") val nonPersonalizedDialogTitle: String,
    @SerializedName("nonPersonalizedDialogMessage") val nonPersonalizedDialogMessage: String,
    @SerializedName("confirm") val confirm: String,
    @SerializedName("cancel") val cancel: String,
    @SerializedName("isCancelable") val isCancelable: Boolean,
    @SerializedName("isTranslucent") val isTranslucent: Boolean
) {

    companion object {
        /**
         * A new Gson is built on each call. Keys missing from json leave their properties at the
         * JVM defaults (null, 0 or false) despite the non-null types, because Gson fills fields by
         * reflection rather than through the constructor. Malformed json throws
         * JsonSyntaxException.
         */
        fun fromJson(json: String): ConsentUIData =
            Gson().fromJson(json, ConsentUIData::class.java)

        /**
         * Writes the same SerializedName keys that fromJson reads.
         */
        fun toJson(consentUIData: ConsentUIData): String =
            Gson().toJson(consentUIData)
    }
}
