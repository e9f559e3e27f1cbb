/*
 * Shows a RecyclerView list that mixes section headers and article explanations, and each item's
 * ExplanationType id picks its row layout. getItemViewType supplies that id to onCreateViewHolder,
 * which inflates the header or article binding, and onBindViewHolder casts the holder and item by
 * the same id. An article row starts with its summary, and a button swaps in the complete article
 * HTML in place; tapping the article name passes the item to the callback. Any other type id
 * throws on both create and bind.
 */
package app.explanation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextSwitcher
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.binding.ExplanationArticleRowBinding
import app.binding.ExplanationHeaderRowBinding
import explanation.ArticleExplanation
import explanation.Explanation
import explanation.ExplanationType
import explanation.HeaderExplanation
import util.ImageResolver
import extensions.bindClick

/**
 * Rows are read from items by position, and the adapter calls no notify methods, so the list is
 * shown as it was given.
 */
class ExplanationAdapter(
    private val items: List<Explanation>,
    private val onArticleExplanationClicked: (ArticleExplanation) -> Unit
) : RecyclerView.Adapter<ExplanationAdapter.BaseViewHolder>() {

    /**
     * A shared base lets one adapter hold both row kinds; onCreateViewHolder picks the subclass.
     */
    abstract class BaseViewHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Holds no fields; bindHeader uses the root view itself as the text view.
     */
    class HeaderViewHolder(binding: ExplanationHeaderRowBinding) : BaseViewHolder(binding)

    class ArticleViewHolder(binding: ExplanationArticleRowBinding) : BaseViewHolder(binding) {
       val chapterView: AppCompatTextView = binding.tvChapter
        val articleNameView: AppCompatTextView = binding.tvArticleName
        val textSwitcher: TextSwitcher = binding.textSwitcher
        val showEntireButton: AppCompatButton = binding.btnShowEntireArticle
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // The id doubles as the view type and must match HEADER or ARTICLE, or creating and
        // binding throw.
        return items[position].type.id
    }

    fun bindArticle(holder: ArticleViewHolder, article: ArticleExplanation) {
        val legislationInitials = (article.legislation.chapterAbbreviation + " - " + article.legislation.chapter)
        holder.chapterView.text = legislationInitials
        holder.articleNameView.setText(article.article.name)
        holder.textSwitcher.setText(ImageResolver.resolveImages(article.summary))
        // Made visible on every bind because a recycled holder may have hidden it during an
        // earlier expand.
        holder.showEntireButton.visibility = View.VISIBLE
        holder.showEntireButton.bindClick {
            holder.showEntireButton.visibility = View.GONE
            // The expanded state is not stored, so a row scrolled away and rebound shows the
            // summary again.
            holder.textSwitcher.setText(article.article.completeHtml())
        }
        holder.articleNameView.bindClick {
            onArticleExplanationClicked(article)
        }
    }

    fun bindHeader(holder: HeaderViewHolder, header: HeaderExplanation) {
        // This cast requires the header layout's root to be an AppCompatTextView.
        val headerView: AppCompatTextView = holder.itemView as AppCompatTextView
        headerView.setText(header.name)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        if (itemViewType == ExplanationType.HEADER.id) {
            // The casts rely on each item's class matching its type id; a header id on a
            // non-HeaderExplanation item throws ClassCastException.
            bindHeader(holder as HeaderViewHolder, items[position] as HeaderExplanation)
            return
        }
        if (itemViewType == ExplanationType.ARTICLE.id) {
            bindArticle(holder as ArticleViewHolder, items[position] as ArticleExplanation)
            return
        }
        throw IllegalArgumentException("Can't bind view holder: " + holder.javaClass.simpleName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == ExplanationType.HEADER.id) {
            HeaderViewHolder(
                ExplanationHeaderRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        } else if (viewType == ExplanationType.ARTICLE.id) {
            ArticleViewHolder(
                ExplanationArticleRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
        else{
           throw IllegalArgumentException("Can't create VH, invalid viewType: $viewType")
        }
    }
}
