package articles

import app.data.Legislation
import ro.lorrivik.scoala.models.Article

/**
 * An article a question refers to, with the question's own summary of it.
 */
data class ReferencedArticle(
    val summary: String,
    val legislation: Legislation,
    val article: Article
)
