/*
 * Lists favorite Chestionars in sticky-header sections, one per Category in mCategories order,
 * with each section's items read from mMap for that category. Item rows show the id and question,
 * an optional image and the answer texts. Tapping a card reports its Chestionar to mListener.
 * Counting and binding both look up mMap by section, so a category absent from mMap yields an
 * empty section.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.data.Category
import app.favorite.ChestionarListener
import extensions.bindClick
import java.util.EnumMap
import java.util.Locale
import ro.lorrivik.scoala.R
import ro.lorrivik.scoala.models.Chestionar
import util.ImageResolver
import org.zakariya.stickyheaders.SectioningAdapter

class FavoriteChestionarsAdapter(
        private val mCategories: List<Category>,
        private val mMap: EnumMap<Category, List<Chestionar>>,
        private val mListener: ChestionarListener
) : SectioningAdapter() {
    /**
     * Every section gets a header, even an empty one.
     */
    override fun doesSectionHaveHeader(section: Int): Boolean {
        return true
    }

    override fun getNumberOfItemsInSection(section: Int): Int {
        val category = mCategories[section]
        val chestionars = mMap[category]

        // A category missing from mMap or mapped to an empty list counts as zero items, so a null
        // entry gives 0 rather than failing.
        val isEmpty = chestionars.isNullOrEmpty()
        if (!isEmpty) {
            return chestionars!!.size
        }
        return 0
    }

    override fun getNumberOfSections(): Int {
        return mCategories.size
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup, headerType: Int): HeaderViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.view_row_favorite_sticky_header, parent, false)
        return HeaderViewHolder(view)
    }

    override fun onCreateGhostHeaderViewHolder(parent: ViewGroup): SectioningAdapter.GhostHeaderViewHolder {
        // an empty view, full width and wrapped height
        val view = View(parent.context)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return SectioningAdapter.GhostHeaderViewHolder(view)
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, itemType: Int): ChestionarViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.view_row_favorite_chestionar, parent, false)
        return ChestionarViewHolder(view)
    }

    override fun onBindHeaderViewHolder(viewHolder: SectioningAdapter.HeaderViewHolder, section: Int, headerType: Int) {
        val textView = (viewHolder as HeaderViewHolder).titleView
        val category = mCategories[section]
        val resources = textView.context.resources
        val locale = Locale.getDefault()
        // Fills the txt_category string with the enum constant name, upper-cased using the device
        // default locale.
        textView.text = resources.getString(R.string.txt_category, category.name.uppercase(locale))
    }


    override fun onBindItemViewHolder(viewHolder: SectioningAdapter.ItemViewHolder, section: Int, position: Int, itemType: Int) {
        val category = mCategories[section]
        val chestionars = mMap[category]
        // When mMap holds no list for the category, nothing is bound.
        chestionars?.let {
            val chestionar = chestionars[position]
            val ctx = viewHolder.itemView.context

            (viewHolder as ChestionarViewHolder).questionView.text = "#${chestionar.id} - ${chestionar.question}"

            // imgNbr is a drawable resource id, or null when the Chestionar has no image.
            val imgNbr = chestionar.image?.let {
                ImageResolver.resolve(it, ctx)
            }
            // Visibility is set in both branches because holders are reused, so a row without an
            // image must hide an image left from an earlier binding.
            imgNbr?.let {
                viewHolder.imageView.visibility = View.VISIBLE
                viewHolder.imageView.setImageResource(it)
            } ?: run {
                viewHolder.imageView.visibility = View.GONE
            }

            // set up the answers
            val answers = arrayOf(viewHolder.answerView1,
                    viewHolder.answerView2,
                    viewHolder.answerView3)
            // Answers fill the views by index, e.g. index 0 fills answerView1 and index 2 fills
            // answerView3.
            chestionar.answers.forEachIndexed { index, answer ->
                answers[index].text = answer.text
            }

            // The click handler captures this row's Chestionar and is rebound on every bind, so a
            // reused card reports its current item.
            viewHolder.cardView.bindClick {
                mListener.onChestionarSelected(chestionar)
            }
        }
    }

    /**
     * Holds the views of one item row, looked up once when the row is inflated.
     */
    class ChestionarViewHolder(itemView: View) : SectioningAdapter.ItemViewHolder(itemView) {
        val cardView: CardView = itemView.findViewById(R.id.card_view)
        val questionView: TextView = itemView.findViewById(R.id.tv_question)
        val imageView: ImageView = itemView.findViewById(R.id.imageView)
        val answerView1: TextView = itemView.findViewById(R.id.tv_answer_1)
        val answerView2: TextView = itemView.findViewById(R.id.tv_answer_2)
        val answerView3: TextView = itemView.findViewById(R.id.tv_answer_3)
    }

    /**
     * Holds the title view of one section header.
     */
    class HeaderViewHolder(view: View) : SectioningAdapter.HeaderViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.textView)
    }
}
