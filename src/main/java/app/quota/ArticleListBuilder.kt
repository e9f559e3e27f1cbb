/*
 * Turns referenced articles into one flat display list. Road-code articles come first under their
 * own header, and every other article follows under a second header. A header is added only when
 * its group has at least one article.
 */
package app.quota

import android.content.Context
import app.data.LegislationType
import articles.ReferencedArticle as ArticleEntry
import explanation.ArticleExplanation
import explanation.Explanation
import explanation.HeaderExplanation
import ro.lorrivik.scoala.R

class ArticleListBuilder {

  fun buildArticleItems(context: Context, items: List<ArticleEntry>): List<Explanation> {
    // partition keeps the input order within each group, and any type other than ROAD_CODE goes to
    // the second group.
    val (roadCodeArticles, complianceArticles) =
      items.partition { it.article.type == LegislationType.ROAD_CODE }

    val explanationItems = mutableListOf<Explanation>()

    if (roadCodeArticles.isNotEmpty()) {
      explanationItems.add(
        HeaderExplanation(context.getString(R.string.txt_road_code))
      )
      for (entry in roadCodeArticles) {
        explanationItems.add(
          ArticleExplanation(
            entry.summary,
            entry.legislation.copy(),
            entry.article
          )
        )
      }
    }

    // Example: two road-code entries and one other entry give five items, in the order header,
    // article, article, header, article.
    if (complianceArticles.isNotEmpty()) {
      explanationItems.add(
        HeaderExplanation(context.getString(R.string.txt_road_rules))
      )
      for (entry in complianceArticles) {
        explanationItems.add(
          ArticleExplanation(
            entry.summary,
            entry.legislation.copy(),
            entry.article
          )
        )
      }
    }

    return explanationItems
  }
}
