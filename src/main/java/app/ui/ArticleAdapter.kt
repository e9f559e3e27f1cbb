/*
 * Shows a fixed list of articles in a RecyclerView, one row each, with the article name as the
 * title and the completeHtml() result as the body text.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ro.lorrivik.scoala.R
import ro.lorrivik.scoala.models.Article

class ArticleAdapter(
        private val articles: List<Article>
) : RecyclerView.Adapter<ArticleAdapter.ArticleViewHolder>() {

    override fun getItemCount() = articles.size
    /**
     * The article id, widened to Long, serves as the row's item id.
     */
    override fun getItemId(position: Int) = articles[position].id.toLong()

    override fun onBindViewHolder(vh: ArticleViewHolder, position: Int) {
        with(articles[position]) {
            vh.titleView.text = name
            vh.textView.text = this.completeHtml()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself.
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_row_legislation_detail, parent, false)
        return ArticleViewHolder(view)
    }

    class ArticleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
        val textView: TextView = itemView.findViewById(R.id.tv_text)
    }
}
