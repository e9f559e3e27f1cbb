package app.data

import com.google.gson.annotations.SerializedName

// Represents a specific article referenced by the question
data class ArticleReference(
    @SerializedName("chestionarId") val chestionarId: Long,
    @SerializedName("legislation") val legislation: LegislationType,
    @SerializedName("articleCategoryId") val articleCategoryId: Int,
    @SerializedName("articleId") val articleId: Int,
    @SerializedName("text") val text: String
)
