/*
 * An Explanation of type ARTICLE pairing a summary with its legislation and article.
 */
package explanation

import app.data.Legislation
import ro.lorrivik.scoala.models.Article

data class ArticleExplanation(
    val summary: String,
    val legislation: Legislation,
    val article: Article,
) : Explanation {
    override val type: ExplanationType = ExplanationType.ARTICLE
}
